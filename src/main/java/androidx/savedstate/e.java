package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * Owners of this type expose their c registry through c().
 */
public interface e extends LifecycleOwner {
    c c();
}
