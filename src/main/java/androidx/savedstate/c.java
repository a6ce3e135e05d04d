package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.Lifecycle;

import java.util.Iterator;
import java.util.Map;

@SuppressLint({"RestrictedApi"})
public final class c {
    private Bundle b;
    private boolean c;
    boolean d;
    private SafeIterableMap<String, b_2> a = new SafeIterableMap<>();

    c() {
    }

    // Returns the restored bundle for key and removes it, so each key can be taken only once.
    // Throws before restore has run, and returns null once every key has been taken.
    public Bundle a(String key) {
        if (!this.c) {
            throw new IllegalStateException("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
        } else if (this.b != null) {
            Bundle result = this.b.getBundle(key);
            this.b.remove(key);
            // Drops the bundle once it is empty, so later calls return null straight away.
            if (this.b.isEmpty()) {
                this.b = null;
            }

            return result;
        } else {
            return null;
        }
    }

    // Unconsumed restored entries are kept. Each registered provider's a() bundle then overwrites
    // any entry with the same key.
    void a(Bundle outBundle) {
        Bundle components = new Bundle();
        if (this.b != null) {
            components.putAll(this.b);
        }

        Iterator iterator = this.a.iteratorWithAdditions();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            components.putBundle((String)entry.getKey(), ((b_2)entry.getValue()).a());
        }

        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

    // May run only once, because a second call throws. A null savedState leaves nothing to
    // restore.
    void a(Lifecycle lifecycle, Bundle savedState) {
        if (this.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        } else {
            if (savedState != null) {
                this.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }

            lifecycle.addObserver(new SavedStateRegistry$1(this));
            this.c = true;
        }
    }
}
