package androidx.savedstate;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Added by c on restore: allows saving (c's d) from ON_START until ON_STOP.
 */
class SavedStateRegistry$1 implements GenericLifecycleObserver {
    final c a;

    SavedStateRegistry$1(c registry) {
        this.a = registry;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            this.a.d = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            this.a.d = false;
        }
    }
}
