/*
 * Checks three TextHelper helpers: concat joins the string forms of its arguments,
 * newStringBuilder starts a builder with the given text, and appendWithPosition adds a parser's
 * position description and a suffix to a builder.
 */
package app.text;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import androidx.fragment.app.FragmentManager;

import com.zennora.autoconnect.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class TextHelperTest {

    @Test
    public void helpersBuildTheirText() throws Exception {
        // A FragmentManager from a set-up MainActivity serves as a non-string argument.
        FragmentManager fragments = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        assertEquals("<" + fragments + ">", TextHelper.concat("<", fragments, ">"));

        StringBuilder builder = TextHelper.newStringBuilder("Wifi");
        assertEquals("Wifi", builder.toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<networks/>"));
        // Moves onto the start tag so the parser has a position to describe.
        parser.next();
        assertEquals("Wifi" + parser.getPositionDescription() + " at start", TextHelper.appendWithPosition(parser, builder, " at start"));
    }
}
