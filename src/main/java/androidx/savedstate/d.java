package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class d {
    private final e a;
    private final c b;

    private d(e owner) {
        this.a = owner;
        this.b = new c();
    }

    public static d a(e owner) {
        return new d(owner);
    }

    public c a() {
        return this.b;
    }

    /**
     * Allowed only while the owner's lifecycle is still INITIALIZED. Otherwise it throws before
     * adding any observer or restoring state.
     */
    public void a(Bundle savedState) {
        Lifecycle lifecycle = this.a.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.addObserver(new Recreator(this.a));
            this.b.a(lifecycle, savedState);
        }
    }

    public void b(Bundle outBundle) {
        this.b.a(outBundle);
    }
}
