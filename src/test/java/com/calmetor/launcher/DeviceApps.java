/*
 * install registers seven apps on the shadow package manager in one call, each through add. add
 * builds matching application, activity and package records, gives the activity a launcher filter
 * plus an optional extra filter, and registers one solid-colour icon for the application, the
 * activity and its icon resource. filter builds those extra filters. launchIntent and favorites
 * give tests the launch intent of an app and the URI of the launcher's favorites table.
 */
package com.calmetor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * The device stand-in for the launcher's tests: a handful of installed apps registered with
 * Robolectric's package manager, each with a launcher activity, a label and an icon. The dialer,
 * messaging, contacts and browser apps also answer the intents the default dock resolves.
 */
public final class DeviceApps {

    /**
     * Seven fixed components; tests find an app's view or saved row by these names.
     */
    static final ComponentName DIALER = new ComponentName("com.example.dialer", "com.example.dialer.DialActivity");
    static final ComponentName MESSAGING = new ComponentName("com.example.messaging", "com.example.messaging.ConversationList");
    static final ComponentName CONTACTS = new ComponentName("com.example.contacts", "com.example.contacts.PeopleActivity");
    static final ComponentName BROWSER = new ComponentName("com.example.browser", "com.example.browser.BrowserActivity");
    static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.CameraActivity");
    static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
    static final ComponentName WEATHER = new ComponentName("com.example.weather", "com.example.weather.Forecast");

    /** The icon resource id every stand-in app gives its launcher activity. */
    private static final int ICON = 0x7f7f0001;

    private DeviceApps() {
    }

    public static void install(Context context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        add(pm, DIALER, "Phone", Color.rgb(46, 160, 67), filter(Intent.ACTION_DIAL, null, null));
        add(pm, MESSAGING, "Messages", Color.rgb(33, 150, 243), filter(Intent.ACTION_MAIN, null, "vnd.android-dir/mms-sms"));
        IntentFilter contacts = filter(Intent.ACTION_VIEW, null, null);
        // Contacts matches VIEW on content URIs under the contacts provider authority.
        contacts.addDataScheme("content");
        contacts.addDataAuthority("com.android.contacts", null);
        add(pm, CONTACTS, "Contacts", Color.rgb(255, 152, 0), contacts);
        // The browser also carries BROWSABLE, so VIEW of http and https links resolves to it.
        IntentFilter web = filter(Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE, null);
        web.addDataScheme("http");
        web.addDataScheme("https");
        add(pm, BROWSER, "Browser", Color.rgb(244, 67, 54), web);
        // Camera, notes and weather get only the launcher filter.
        add(pm, CAMERA, "Camera", Color.rgb(96, 125, 139), null);
        add(pm, NOTES, "Notes", Color.rgb(255, 235, 59), null);
        add(pm, WEATHER, "Weather", Color.rgb(0, 188, 212), null);
    }

    private static IntentFilter filter(String action, String category, String type) {
        IntentFilter f = new IntentFilter(action);
        // DEFAULT is needed for a filter to match implicit intents resolved with
        // MATCH_DEFAULT_ONLY, as startActivity resolves them.
        f.addCategory(Intent.CATEGORY_DEFAULT);
        if (category != null) {
            f.addCategory(category);
        }
        if (type != null) {
            try {
                f.addDataType(type);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // The MIME types passed in are constants, so a malformed one is a test error and
                // is turned into an unchecked exception.
                throw new IllegalArgumentException(e);
            }
        }
        return f;
    }

    private static void add(ShadowPackageManager pm, ComponentName cn, String label, int color, IntentFilter extra) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = cn.getPackageName();
        app.nonLocalizedLabel = label;
        app.enabled = true;
        app.sourceDir = "/data/app/" + cn.getPackageName() + "/base.apk";
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = cn.getPackageName();
        activity.name = cn.getClassName();
        activity.nonLocalizedLabel = label;
        activity.icon = ICON;
        activity.applicationInfo = app;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = cn.getPackageName();
        pkg.applicationInfo = app;
        // The activity is added below (addOrUpdateActivity), which also opens its intent-filter list.
        pkg.firstInstallTime = pkg.lastUpdateTime = System.currentTimeMillis() - 2 * 3600000L;
        pm.installPackage(pkg);
        pm.addOrUpdateActivity(activity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // MAIN with LAUNCHER is what makes the activity show among launchable apps.
        pm.addIntentFilterForActivity(cn, launcher);
        if (extra != null) {
            pm.addIntentFilterForActivity(cn, extra);
        }
        BitmapDrawable icon = icon(color);
        // One drawable serves the app icon, the activity icon and the resource lookup, so each way
        // a caller reaches the icon yields the same 96 px square.
        pm.setApplicationIcon(cn.getPackageName(), icon);
        pm.addActivityIcon(cn, icon);
        // What ActivityInfo.loadIcon reads: the activity's icon resource in its package.
        pm.addDrawableResolution(cn.getPackageName(), ICON, icon);
    }

    private static BitmapDrawable icon(int color) {
        // The icon is 96 by 96 pixels filled with the app's colour, so apps are told apart by
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        return new BitmapDrawable(null, bitmap);
    }

    static Intent launchIntent(ComponentName cn) {
        // Uses the same action, category and component as the launcher filter, so a seeded row's
        // intent names the app.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
    }

    static Uri favorites() {
        // The favorites table of the launcher's settings provider, which tests seed and query
        // directly.
        return Uri.parse("content://com.calmetor.launcher.iphone.settings/favorites?notify=false");
    }
}
