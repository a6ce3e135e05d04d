/*
 * Drives SavedStateRegistryController through a hand-made owner whose LifecycleRegistry is stepped
 * by hand. It checks the recreation of restarter classes, one-time consumption, the saving of what
 * is left, and the IllegalStateExceptions for misuse.
 */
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
    /**
     * The same key SavedStateRegistry uses for its own bundle inside the outer one.
     */
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    static class Owner implements SavedStateRegistryOwner {
        /**
         * A new LifecycleRegistry is INITIALIZED, so performRestore is allowed until the first
         * event is handled.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final SavedStateRegistryController controller = SavedStateRegistryController.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return controller.getSavedStateRegistry();
        }
    }

    /**
     * Public, with a public no-argument constructor, so the Recreator can build it by name.
     * created counts constructions.
     */
    public static class Restored {
        static int created;

        public Restored() {
            created++;
        }
    }

    /**
     * Builds saved state the way performSave lays it out: the given entry plus an empty "kept"
     * entry, both under KEY.
     */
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
        owner.controller.performRestore(saved("androidx.savedstate.Restarter", restarter));
        // Zeroed here because the counter is static and keeps counts from any earlier
        // construction.
        Restored.created = 0;
        // From INITIALIZED, LifecycleRegistry dispatches ON_CREATE before ON_START, so the
        // Recreator fires during this call.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(1, Restored.created);
        assertTrue(owner.getSavedStateRegistry().allowingSavingState);
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertFalse(owner.getSavedStateRegistry().allowingSavingState);

        // Already consumed by the Recreator.
        assertNull(owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx.savedstate.Restarter"));
        Bundle out = new Bundle();
        owner.controller.performSave(out);
        // With no providers registered, only the unconsumed "kept" entry is saved.
        assertEquals(Collections.singleton("kept"), out.getBundle(KEY).keySet());
        assertTrue(owner.getSavedStateRegistry().consumeRestoredStateForKey("kept").isEmpty());
        // Consuming "kept" emptied the restored state, so the registry drops it and the key is
        // gone.
        assertNull(owner.getSavedStateRegistry().consumeRestoredStateForKey("kept"));
    }

    @Test
    public void misuseThrows() {
        Owner created = new Owner();
        created.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // After ON_CREATE the state is CREATED, so restoring is refused.
        assertThrows(IllegalStateException.class, () -> created.controller.performRestore(new Bundle()));

        Owner twice = new Owner();
        twice.controller.performRestore(null);
        // A null restore still counts, so the second call throws.
        assertThrows(IllegalStateException.class, () -> twice.controller.performRestore(null));

        assertThrows(IllegalStateException.class, () -> new Owner().getSavedStateRegistry().consumeRestoredStateForKey("kept"));

        Owner noList = new Owner();
        noList.controller.performRestore(saved("androidx.savedstate.Restarter", new Bundle()));
        // The Recreator's exception comes out of handleLifecycleEvent.
        assertThrows(IllegalStateException.class, () -> noList.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE));
    }
}
