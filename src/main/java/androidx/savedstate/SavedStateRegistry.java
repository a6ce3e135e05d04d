/*
 * Keeps the state restored for a component and the providers that will save it again.
 * performRestore must come first and only once. After it, consumeRestoredStateForKey hands out
 * each restored entry a single time, and performSave writes the unconsumed entries plus each
 * provider's bundle under one key of the outgoing bundle.
 */
package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;

import java.util.Iterator;
import java.util.Map;

@SuppressLint({"RestrictedApi"})
public final class SavedStateRegistry {
    // Null before restore, when nothing was saved, or once every entry has been consumed.
    private Bundle restoredState;
    private boolean restored;
    // Set and cleared by the lifecycle observer added in performRestore; nothing in this class
    // reads it.
    boolean allowingSavingState;
    private SafeIterableMap<String, SavedStateProvider> providers = new SafeIterableMap<>();

    /**
     * Provides the bundle that the registry saves under this provider's key.
     */
    public interface SavedStateProvider {
        Bundle saveState();
    }

    SavedStateRegistry() {
    }

    // Throws before performRestore. Afterwards it returns the entry's bundle and removes it, so a
    // second call with the same key returns null.
    public Bundle consumeRestoredStateForKey(String key) {
        if (!this.restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        } else if (this.restoredState != null) {
            Bundle result = this.restoredState.getBundle(key);
            this.restoredState.remove(key);
            if (this.restoredState.isEmpty()) {
                this.restoredState = null;
            }

            return result;
        } else {
            return null;
        }
    }

    // Unconsumed restored entries are kept. Each registered provider's saveState() bundle then
    // overwrites any entry with the same key.
    void performSave(Bundle outBundle) {
        Bundle components = new Bundle();
        if (this.restoredState != null) {
            components.putAll(this.restoredState);
        }

        Iterator<Map.Entry<String, SavedStateProvider>> iterator = this.providers.iteratorWithAdditions();

        while(iterator.hasNext()) {
            Map.Entry<String, SavedStateProvider> entry = iterator.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }

        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

    // A null savedState still marks the registry restored, so consumeRestoredStateForKey then
    // returns null instead of throwing.
    void performRestore(Lifecycle lifecycle, Bundle savedState) {
        if (this.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        } else {
            if (savedState != null) {
                this.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }

            lifecycle.addObserver(new SavedStateRegistry$1(this));
            this.restored = true;
        }
    }
}
