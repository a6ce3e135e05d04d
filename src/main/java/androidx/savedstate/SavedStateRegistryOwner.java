package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * Owners of this type expose their SavedStateRegistry through getSavedStateRegistry().
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
    /**
     * Recreator uses this at ON_CREATE to consume the Restarter entry.
     */
    SavedStateRegistry getSavedStateRegistry();
}
