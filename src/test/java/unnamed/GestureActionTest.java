/*
 * Checks that each GestureAction's preference key appears as an android:key attribute in the
 * R.xml.e settings resource. It also checks that loading the UP gesture with nothing stored gives
 * a workspace-menu action whose source is UP.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.calmetor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GestureActionTest {

    @Test
    public void eachGestureIsStoredUnderTheKeyOfItsSettingsEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> settingsKeys = new HashSet<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.e);
        // Walks every parse event up to END_DOCUMENT and keeps android:key from each start tag, at
        // any depth.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG) {
                String key = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "key");
                // Tags without the attribute give null and are skipped.
                if (key != null) {
                    settingsKeys.add(key);
                }
            }
        }
        for (GestureAction gesture : GestureAction.values()) {
            // On failure, the message names the gesture whose key is missing.
            assertTrue(gesture.name(), settingsKeys.contains(gesture.getPreferenceKey(context)));
        }

        // Nothing stored: the gesture's default applies.
        ShortcutAction swipeUp = LauncherPreferences.loadGesture(context, GestureAction.UP);
        assertTrue(swipeUp.isWorkspaceMenu());
        assertEquals(GestureAction.UP, swipeUp.source);
    }
}
