package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Share targets: a custom entry with a small order first, then the apps of ShareHelper's priority
 * list in its order, then every other app by label.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePriorityTest {

    private static void installShareTarget(Context context, String pkg, String label) throws Exception {
        ShadowPackageManager spm = shadowOf(context.getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".ShareActivity");
        ActivityInfo activity = spm.addActivityIfNotPresent(cn);
        activity.nonLocalizedLabel = label;
        spm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        spm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void priorityAppsComeFirstInListOrderThenOthersByLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installShareTarget(context, "com.example.zeta", "Zeta");
        installShareTarget(context, "com.whatsapp", "WhatsApp");
        installShareTarget(context, "com.example.alpha", "Alpha");
        installShareTarget(context, "com.facebook.katana", "Facebook");
        installShareTarget(context, "jp.naver.line.android", "LINE");

        ActionInfo copyLink = new ActionInfo() {
            public CharSequence getLabel() { return "Copy link"; }
            public int getOrder() { return 0; }
            public Drawable getIcon() { return null; }
            public void perform() { }
        };
        ShareAppAdapter adapter = new ShareAppAdapter(context, null, Intent.ACTION_SEND, "text/plain", copyLink);

        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((BaseItem) adapter.getItem(i)).label.toString());
        }
        assertEquals("[Copy link, Facebook, LINE, WhatsApp, Alpha, Zeta]", labels.toString());
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity"),
                ((ActivityItem) adapter.getItem(1)).component);
    }
}
