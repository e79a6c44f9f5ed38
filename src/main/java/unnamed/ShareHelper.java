package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sharing a link (by default the launcher's store page) through a grid of the apps that take
 * ACTION_SEND.
 */
public class ShareHelper {

    /**
     * Darkens a share icon while it is pressed.
     */
    public static final ColorFilter pressedFilter = new LightingColorFilter(0xFFCCCCCC, 0);

    /**
     * Share targets listed first, in this order: "package/activity" or "package" entries. These are
     * the apps that get their own referrer tag in ShareDialog.openShare.
     */
    private static final List<String> PRIORITY_LIST = Collections.unmodifiableList(Arrays.asList(
            "com.facebook.katana",
            "com.google.android.apps.plus",
            "com.vkontakte.android",
            "jp.naver.line.android",
            "com.whatsapp"));

    public static List<String> getPriorityList() {
        return PRIORITY_LIST;
    }

    /**
     * Shows the dialog titled titleRes with the apps that share text and the custom entries. url
     * null shares the store link; locale sets the dialog's layout direction.
     */
    public static void showShareDialog(Activity activity, int titleRes, TextProvider textSource, String url,
            FileProvider fileProvider, Locale locale, ActionInfo... customEntry) {
        ShareAppAdapter adapter = new ShareAppAdapter(activity, null, Intent.ACTION_SEND, "text/plain", customEntry);
        ShareDialog shareDialog = new ShareDialog(activity, adapter, textSource, url, fileProvider, false, null,
                customEntry);
        if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            shareDialog.view.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(locale));
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setView(shareDialog.view)
                .create();
        shareDialog.dialog = dialog;
        dialog.show();
    }

    /**
     * Sends url with the provider's texts, and the provider's file when there is one, to the
     * target activity; with no target the system chooser is shown.
     */
    public static boolean share(Activity activity, ComponentName target, TextProvider textSource, String url,
            FileProvider fileProvider) {
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        String subject = null;
        String text = null;
        if (textSource != null) {
            if (target != null) {
                subject = textSource.getTextFor(activity, target.getClassName());
                text = textSource.getRawText(activity, target.getPackageName(), rtl);
            }
            if (TextUtils.isEmpty(text)) {
                text = textSource.getText(activity);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        String body = TextUtils.isEmpty(text) ? url : (url == null ? text : text + " " + url);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        File file = fileProvider == null ? null : fileProvider.getFile();
        if (file != null && file.exists()) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            intent.setType(type == null ? "*/*" : type);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        if (target != null) {
            intent.setComponent(target);
            return ActivityLauncher.launchActivity(activity, intent);
        }
        return ActivityLauncher.launchActivity(activity, Intent.createChooser(intent, subject));
    }
}
