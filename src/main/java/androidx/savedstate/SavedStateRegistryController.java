/*
 * Creates a SavedStateRegistry for one owner and forwards restore and save calls to it. On restore
 * it also hooks a Recreator into the owner's lifecycle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistryController {
    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry registry;

    private SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateRegistry();
    }

    public static SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        return new SavedStateRegistryController(owner);
    }

    public SavedStateRegistry getSavedStateRegistry() {
        return this.registry;
    }

    public void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Allowed only before the owner handles its first lifecycle event; after ON_CREATE the
        // state is CREATED and this throws.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            // Added before the registry restores, so the registry is already marked restored when
            // the Recreator consumes its entry at ON_CREATE.
            lifecycle.addObserver(new Recreator(this.owner));
            this.registry.performRestore(lifecycle, savedState);
        }
    }

    public void performSave(Bundle outBundle) {
        this.registry.performSave(outBundle);
    }
}
