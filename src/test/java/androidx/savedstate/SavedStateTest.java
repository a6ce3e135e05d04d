package androidx.savedstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    static class Owner implements e {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final d controller = d.a(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public c c() {
            return controller.a();
        }
    }

    public static class Restored {
        static int created;

        public Restored() {
            created++;
        }
    }

    private static Bundle saved(String key, Bundle entry) {
        Bundle entries = new Bundle();
        entries.putBundle(key, entry);
        entries.putBundle("kept", new Bundle());
        Bundle saved = new Bundle();
        saved.putBundle(KEY, entries);
        return saved;
    }

    @Test
    public void restoresTakesOnceRecreatesAndSavesTheRest() {
        Bundle restarter = new Bundle();
        restarter.putStringArrayList("classes_to_restore", new ArrayList<>(Collections.singletonList(Restored.class.getName())));
        Owner owner = new Owner();
        owner.controller.a(saved("androidx.savedstate.Restarter", restarter));
        Restored.created = 0;
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(1, Restored.created);
        assertTrue(owner.c().d);
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(owner.c().d);

        assertNull(owner.c().a("androidx.savedstate.Restarter"));
        Bundle out = new Bundle();
        owner.controller.b(out);
        assertEquals(Collections.singleton("kept"), out.getBundle(KEY).keySet());
        assertTrue(owner.c().a("kept").isEmpty());
        assertNull(owner.c().a("kept"));
    }

    @Test
    public void misuseThrows() {
        Owner created = new Owner();
        created.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        assertThrows(IllegalStateException.class, () -> created.controller.a(new Bundle()));

        Owner twice = new Owner();
        twice.controller.a((Bundle) null);
        assertThrows(IllegalStateException.class, () -> twice.controller.a((Bundle) null));

        assertThrows(IllegalStateException.class, () -> new Owner().c().a("kept"));

        Owner noList = new Owner();
        noList.controller.a(saved("androidx.savedstate.Restarter", new Bundle()));
        assertThrows(IllegalStateException.class, () -> noList.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE));
    }
}
