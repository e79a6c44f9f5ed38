package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.component.ScreenEditIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The share dialog lists the apps that share text, and a tap shares the launcher's
 * store link with the target's referrer tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private static void installShareTarget(Context context, String pkg) {
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Share");
        spm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        spm.addIntentFilterForActivity(cn, filter);
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof ScreenEditIcon) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void listsShareTargetsAndSharesTheStoreLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installShareTarget(activity, "com.example.mail");
        installShareTarget(activity, "com.whatsapp");

        TextProvider texts = new TextProvider() {
            public String getText(Context c) { return "Try it"; }
            public String getTextFor(Context c, String cls) { return null; }
            public String getRawText(Context c, String pkg, boolean rtl) { return null; }
        };
        ShareHelper.showShareDialog(activity, R.string.o, texts, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        List<View> targets = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), targets);
        assertEquals(2, targets.size());
        // com.whatsapp is on the priority list, so it comes first.
        targets.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Share"), shared.getComponent());
        assertEquals("Try it https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                + "&referrer=asmall_wa", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }
}
