package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Kills background processes of installed apps.
 */
public class ProcessKiller extends FeatureChecker {
    /**
     * System packages; not consulted by the kill logic.
     */
    private static final ArrayList<String> systemPackages;
    /**
     * Packages that may be killed even though they run under a system uid.
     */
    private static final ArrayList<String> killCandidates;

    /**
     * Loaded on first use and kept for the life of the process. A changed whitelist is not reread
     * here.
     */
    private static Set<String> protectedPackages;

    static {
        systemPackages = new ArrayList<>();
        systemPackages.add("com.android.phone");
        systemPackages.add("com.sec.android.app.dialertop");
        systemPackages.add("android");
        systemPackages.add("com.android.browser");
        systemPackages.add("com.skt.skaf.OA00018282");
        systemPackages.add("com.android.alarmclock");
        systemPackages.add("com.sec.android.app.clockpackage");
        systemPackages.add("com.android.mms");
        systemPackages.add("com.android.inputmethod.latin");
        systemPackages.add("com.android.providers.telephony");
        systemPackages.add("com.spritemobile.backup.semc");
        systemPackages.add("com.htc.rosiewidgets.showme");
        systemPackages.add("com.android.contacts");
        systemPackages.add("com.android.providers.contacts");
        systemPackages.add("com.android.htccontacts");
        systemPackages.add("com.android.systemui");
        systemPackages.add("com.oasisfeng.greenify");
        systemPackages.add("com.github.shadowsocks");
        systemPackages.add("com.android.server.telecom");
        systemPackages.add("com.google.android.talk");
        systemPackages.add("com.android.settings");
        systemPackages.add("com.htc.showme");
        systemPackages.add("com.sec.mms");
    }

    static {
        killCandidates = new ArrayList<>();
        killCandidates.add("com.android.chrome");
        killCandidates.add("com.android.email");
        killCandidates.add("com.android.exchange");
        killCandidates.add("com.android.vending");
        killCandidates.add("com.google.android.googlequicksearchbox");
        killCandidates.add("com.google.android.youtube");
        killCandidates.add("com.google.android.apps.docs");
        killCandidates.add("com.google.android.apps.plus");
        killCandidates.add("com.google.android.apps.maps");
        killCandidates.add("com.samsung.android.app.memo");
        killCandidates.add("com.sec.android.app.samsungapps");
        killCandidates.add("com.quickoffice.android");
        killCandidates.add("com.google.android.marvin.talkback");
        killCandidates.add("com.google.android.tts");
        killCandidates.add("com.google.android.music");
        killCandidates.add("com.samsung.SMT");
        killCandidates.add("android.speech.tts.TtsEngines");
    }

    /**
     * Kills a background process, if it is not protected or whitelisted
     *
     * @param context that will be used for looking up protected apps
     * @param activityManager used to kill the process
     * @param packageInfo the package information to be killed
     * @param whiteList optional whitelist that prevents apps from being killed
     * @param packageName the package to be killed
     * @param aggressive whether the task manager whitelist is checked
     */
    public static void killIfEligible(Context context, ActivityManager activityManager,
                                      PackageInfo packageInfo, List<String> whiteList, String packageName, boolean aggressive)
    {
        // When aggressive is false, the task manager whitelist is not consulted at all.
        if (!aggressive || !isProtected(context, packageName)) {
            //kill user apps (uid >= 10000), and the listed kill candidates
            if (((packageInfo.applicationInfo.uid >= 10000) || killCandidates.contains(packageName))
                    && ((whiteList == null) || !whiteList.contains(packageName))) {
                // Needs the KILL_BACKGROUND_PROCESSES permission and only affects processes in the
                // background.
                activityManager.killBackgroundProcesses(packageName);
            }
        }


    }

    private static boolean isProtected(Context context, String packageName)
    {
        if (protectedPackages == null) protectedPackages =
                LauncherPreferences.getTaskManagerWhiteList(context);
        return (protectedPackages.contains(packageName));
    }

    /**
     * Determine if this launcher is the default home app
     *
     * @param context context used for resolving the home activity
     * @return boolean stating if this launcher is default
     */
    public static boolean isLauncherDefault(Context context)
    {
        ResolveInfo resolveInfo = LocaleUtils.getDefaultHome(
                context.getApplicationContext());
        // No resolvable home activity counts as not default.
        if (resolveInfo == null)
            return false;
        String defaultLauncher = resolveInfo.activityInfo.applicationInfo.packageName;
        return "com.calmetor.launcher".equals(defaultLauncher);
    }

    /**
     * Kills every eligible installed package as a side effect. Returns true after a full pass, and
     * false only if the setup itself throws.
     */
    @Override
    public boolean isSupported(Context context)
    {
        try {
            final PackageManager pm = context.getPackageManager();
            final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
            final int packageListSize = packageInfoList.size();
            //the whitelist is only applied when this launcher is the default home app
            List<String> whiteList = null;
            if (isLauncherDefault(context)) whiteList = LocaleUtils.getWhiteList(context);
            for (int i = 0; i < packageListSize; i++) {
                try {
                    PackageInfo packageInfo = packageInfoList.get(i);
                    // aggressive is true, so packages on the task manager whitelist are skipped.
                    killIfEligible(context, activityManager, packageInfo, whiteList, packageInfo.packageName, true);
                } catch (Exception e) {
                    // One failing package is logged and the loop moves on.
                    LocaleUtils.logError(e);
                }
            }
            return true;
        } catch (Throwable e) {
            LocaleUtils.logError(e);
        }
        return false;
    }

}
