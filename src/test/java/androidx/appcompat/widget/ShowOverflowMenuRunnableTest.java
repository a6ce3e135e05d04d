/*
 * Checks that running ShowOverflowMenuRunnable on a Toolbar that holds one menu item and is
 * attached to MainActivity leaves the overflow menu showing.
 */
package androidx.appcompat.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.zennora.autoconnect.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowOverflowMenuRunnableTest {

    @Test
    public void runShowsTheOverflowMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = new Toolbar(activity);
        toolbar.getMenu().add("Settings");
        // Attaches the toolbar to the activity's window before the run.
        activity.addContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        new ShowOverflowMenuRunnable(toolbar).run();
        // Runs whatever the call posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.isOverflowMenuShowing());
    }
}
