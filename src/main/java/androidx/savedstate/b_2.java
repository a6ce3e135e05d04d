package androidx.savedstate;

import android.os.Bundle;

/**
 * Provides the bundle that the registry c saves under this provider's key.
 */
public interface b_2 {
    Bundle a();
}
