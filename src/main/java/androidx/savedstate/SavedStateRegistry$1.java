/*
 * Records on the registry's allowingSavingState field whether the lifecycle is between ON_START
 * and ON_STOP; SavedStateRegistry.performRestore adds one on each restore.
 */
package androidx.savedstate;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Added by SavedStateRegistry on restore: allows saving from ON_START until ON_STOP.
 */
class SavedStateRegistry$1 implements GenericLifecycleObserver {
    final SavedStateRegistry registry;

    SavedStateRegistry$1(SavedStateRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Any other event, such as ON_CREATE or ON_PAUSE, leaves the flag as it was.
        if (event == Lifecycle.Event.ON_START) {
            this.registry.allowingSavingState = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.registry.allowingSavingState = false;
        }
    }
}
