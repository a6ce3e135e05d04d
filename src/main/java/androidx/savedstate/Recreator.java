/*
 * Once the owner reaches ON_CREATE, builds a new instance of every class named in the owner's
 * restored "androidx.savedstate.Restarter" entry. SavedStateRegistryController adds it just before
 * restoring the registry.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/**
 * Added by SavedStateRegistryController for the owner: at ON_CREATE it stops observing and
 * creates each class named in the owner's restored "androidx.savedstate.Restarter" entry.
 */
final class Recreator implements GenericLifecycleObserver {
    private final SavedStateRegistryOwner owner;

    Recreator(SavedStateRegistryOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            return;
        }
        // Removed before anything else, so later events are ignored and the recreation runs at
        // most once per owner, even when there is no entry to consume.
        source.getLifecycle().removeObserver(this);
        // Consuming takes the entry out of the registry, so a later consume returns null and a
        // later performSave no longer carries it.
        Bundle restored = this.owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter");
        if (restored == null) {
            return;
        }
        ArrayList<String> classes = restored.getStringArrayList("classes_to_restore");
        if (classes == null) {
            throw new IllegalStateException("Restarter entry has no \"classes_to_restore\" list");
        }
        for (String name : classes) {
            try {
                // forName is told not to initialize the class, but newInstance initializes it when
                // it constructs it. A class without an accessible no-argument constructor stops
                // the loop with a RuntimeException.
                Class.forName(name, false, Recreator.class.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException("Failed to create " + name, ex);
            }
        }
    }
}
