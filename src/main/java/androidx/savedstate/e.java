package androidx.savedstate;

import androidx.lifecycle.l;

/**
 * Owners of this type expose their c registry through c().
 */
public interface e extends l {
    c c();
}
