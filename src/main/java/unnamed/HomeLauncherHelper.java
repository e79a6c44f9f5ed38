/*
 * Entry point is showHomeChooser, which resolves the current default home app and branches: with
 * no default it calls openPreferredSettings, with this launcher it shows a toast, and with another
 * launcher it calls handleOtherLauncher. openPreferredSettings falls back to launchSelector, which
 * either calls launchHome or routes through DispatchActivity. launchHome starts a HOME intent,
 * shows an overlay from showChooserHint and starts a ForegroundWatcher to follow the user's pick.
 * Two reflection helpers read and write the last chosen HOME activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetor.launcher.DispatchActivity;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.support.defaultlauncher.MockedHomeActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Helpers that prompt the user to make com.calmetor.launcher the default home app. FeatureFlags
 * decide whether that goes through the settings screen, the system chooser or an on-screen hint.
 */
public class HomeLauncherHelper {

    /**
     * Swallows any exception, so a refused component change does not abort the caller's flow.
     */
    private static void setComponentState(Context ctx, ComponentName cn, int state, int flags) {
        try {
            ctx.getPackageManager().setComponentEnabledSetting(cn, state, flags);
        } catch (Exception ex) {

        }
    }

    /**
     * Handles another package being the default home app. With canClearOtherPreference set, it
     * resets that package's preference, which is skipped in hint mode, and stops. Otherwise it
     * enables the mock home activity only around the openPreferredSettings call, then returns the
     * component to its manifest default state.
     */
    private static void handleOtherLauncher(final Context ctx, final String pkgName,
                                            final boolean isOnceMore, final boolean isHint) {
        if (FeatureFlags.canClearOtherPreference()) {
            if (!isHint) {
                ToastUtils.showText(ctx, R.string.c9, Toast.LENGTH_LONG);
                // reset preference
                LocaleUtils.resetLauncherPreference(ctx, pkgName);
            }
            return;
        }

        // probeHomeResolution leaves the mock activity disabled, so it has to run before the
        // enable below, not after it.
        probeHomeResolution(ctx, true);

        ComponentName cnHome = new ComponentName(ctx, MockedHomeActivity.class);

        // enable home activity
        setComponentState(ctx, cnHome, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        //start default home settings intent
        openPreferredSettings(ctx, isOnceMore, isHint);

        // restore home activity to its default state
        setComponentState(ctx, cnHome, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns at once when no home app resolves, or when the resolved one is this launcher or one
     * of three other listed packages. Otherwise it enables the mock home activity, resolves a
     * HOME+DEFAULT intent while that component is enabled, and disables the component again.
     */
    public static void probeHomeResolution(Context ctx, boolean replaceBack) {
        final ResolveInfo resInfo = LocaleUtils.resolveHomeActivity(ctx);
        if (resInfo == null) {
            return;
        }

        String pkgName = resInfo.activityInfo.applicationInfo.packageName;
        if ("com.calmetor.launcher".equals(pkgName) // plain
                || "com.qihoo360.launcher.screenlock".equals(pkgName) // 360
                || "com.qiigame.flocker.home".equals(pkgName) // flocker
                || "com.qigame.lock".equals(pkgName)) // flocker 2
            return;

        final PackageManager pm = ctx.getPackageManager();

        final ComponentName home = new ComponentName(ctx.getPackageName(),
                MockedHomeActivity.class.getName());
        pm.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The resolved activity is discarded; the call is made between the enable and disable
        // steps.
        pm.resolveActivity(intent, PackageManager.GET_SIGNATURES);

        pm.setComponentEnabledSetting(home, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * isOnceMore and isHint are passed through unchanged; isHint suppresses toasts and makes
     * several later steps show a dialog instead of starting an activity.
     */
    public static void showHomeChooser(final Context ctx, final boolean isOnceMore, final boolean isHint) {
        // Probe, check default home launcher
        ResolveInfo resInfo = LocaleUtils.resolveHomeActivity(ctx);

        // A null resolution counts as no default and goes straight to the settings flow, skipping
        // the mock-activity steps.
        if (resInfo == null) {
            // no default home app, open the preferred settings
            openPreferredSettings(ctx, isOnceMore, isHint);
        } else {
            final String pkgName = resInfo.activityInfo.applicationInfo.packageName;

            if ("com.calmetor.launcher".equals(pkgName)) {
                // if "plain" is already the default home app, just show a message
                if (!isHint) {
                    ToastUtils.showText(ctx, ctx.getString(R.string.c6));
                }
            } else {
                // "plain" is not the default home app
                handleOtherLauncher(ctx, pkgName, isOnceMore, isHint);
            }
        }
    }

    /**
     * Returns false when nothing resolves, so callers cannot tell "no default" apart from "another
     * default".
     */
    public static boolean isDefaultLauncher(Context ctx) {
        ResolveInfo resInfo = LocaleUtils.resolveHomeActivity(ctx);
        return resInfo == null ? false : "com.calmetor.launcher".equals(resInfo.activityInfo.applicationInfo.packageName);
    }

    /**
     * Clears the preferred activities recorded for this launcher's own package, so it stops being
     * default home if it was.
     */
    public static void clearPreferredLauncher(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        pm.clearPackagePreferredActivities("com.calmetor.launcher");
    }

    /**
     * Without the hasPreferredSettingsActivity flag, or when starting the settings screen throws
     * (for example, when that activity does not exist), it falls back to launchSelector. With the
     * flag in hint mode it shows the default-launcher dialog and starts nothing.
     */
    public static void openPreferredSettings(Context ctx, boolean isOnceMore, boolean isHint) {
        if (FeatureFlags.hasPreferredSettingsActivity()) {
            if (isHint) {
                HintManager.showDefaultLauncherDialog(ctx);
            } else {
                try {
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction(Intent.ACTION_MAIN);
                    mFilter.addCategory(Intent.CATEGORY_HOME);
                    // The intent is built from the filter's first action and first category, so
                    // intent and filter describe the same MAIN+HOME match.
                    Intent tempIntent = new Intent(mFilter.getAction(0));
                    if (mFilter.countCategories() > 0 && !TextUtils.isEmpty(mFilter.getCategory(0))) {
                        tempIntent.addCategory(mFilter.getCategory(0));
                    }
                    Intent prefIntent = new Intent();
                    prefIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Targets a Settings activity by explicit class name; the extras pass this
                    // launcher's HOME filter, package, Launcher class and a label from R.string.o.
                    prefIntent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");
                    prefIntent.putExtra("preferred_app_intent", tempIntent);
                    prefIntent.putExtra("preferred_app_intent_filter", mFilter);
                    prefIntent.putExtra("preferred_app_label", ctx.getResources().getString(R.string.o));
                    prefIntent.putExtra("preferred_app_package_name", "com.calmetor.launcher");
                    prefIntent.putExtra("preferred_app_class_name", Launcher.class.getName());
                    prefIntent.putExtra("is_user_confirmed", true);

                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set above.
                    ctx.getApplicationContext().startActivity(prefIntent);
                } catch (Exception ex) {
                    launchSelector(ctx, isOnceMore, isHint);
                }
            }
        } else {
            launchSelector(ctx, isOnceMore, isHint);
        }
    }

    /**
     * Builds an overlay explaining how to pick this launcher in the system chooser and shows it as
     * a popup when isOnceMore is set, or otherwise as a long toast. Returns false when the
     * resolver's resources are null, or in popup mode when ctx is not a Launcher; otherwise it
     * returns true. The blocks below run in order and each matching flag block overwrites what
     * earlier ones set, so the last match decides the final text and visibility.
     */
    private static boolean showChooserHint(Context ctx, boolean isOnceMore) {
        PackageManager pm = ctx.getPackageManager();
        Resources res = null;
        try {
            // The framework resolver's resources are loaded so its own button strings can be
            // looked up by name. A NameNotFoundException leaves res null; both lookups below then
            // throw, are caught, and keep the default text.
            ComponentName cn = new ComponentName("android", "com.android.internal.app.ResolverActivity");
            res = pm.getResourcesForActivity(cn);
            if (res == null) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException ex) {
        }

        LayoutInflater li = LayoutInflater.from(ctx);
        View layout = li.inflate(R.layout.y, null);

        TextView textTitle = (TextView) layout.findViewById(R.id.cz);
        TextView textSummary = (TextView) layout.findViewById(R.id.d0);
        TextView textAlways = (TextView) layout.findViewById(R.id.d2);

        // Default state: a title plus a summary naming a generic button (R.string.ch), with the
        // one-line view hidden.
        textAlways.setVisibility(View.GONE);

        textTitle.setText(ctx.getString(R.string.cj) + ctx.getString(R.string.cc, ctx.getString(R.string.ch)));

        textSummary.setText(ctx.getString(R.string.ck) + ctx.getString(R.string.ci));

        int _id = 0;
        String userAction = null;
        try {
            // getIdentifier returns 0 for a missing name, so _id > 0 means the platform defines
            // the string. Its text replaces the generic button name in the title, with R.string.ch
            // used when it is empty.
            _id = res.getIdentifier("alwaysUse", "string", "android");
            if (_id > 0) {
                userAction = ctx.getString(_id);
                // set default value
                textTitle.setText(ctx.getString(R.string.cj)
                        + ctx.getString(R.string.cc, StringUtils.isNullOrEmpty(userAction) ? ctx.getString(R.string.ch) : userAction));

                // set default value
                textSummary.setText(ctx.getString(R.string.ck) + ctx.getString(R.string.ci));

                textTitle.setVisibility(View.VISIBLE);
                textAlways.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        try {
            // If the newer resolver string exists, the layout switches to a single line: an icon,
            // this launcher's name and the platform's button label in a highlight colour. The
            // title and the summary's parent are hidden.
            _id = res.getIdentifier("activity_resolver_use_always", "string", "android");
            if (_id > 0) {
                String title = ctx.getString(_id);

                textAlways.setText(Html.fromHtml(
                        ctx.getString(R.string.cc, ctx.getString(R.string.o))
                                + ctx.getString(R.string.g2)
                                + ctx.getString(R.string.cd, "<font color='#2AC3FF'>"
                                + (StringUtils.isNullOrEmpty(title) ? ctx.getString(R.string.cf) : title) + "</font>")));

                Drawable drawable = ctx.getResources().getDrawable(R.drawable.bo);
                // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds
                // variant, draws with the given bounds; each side is 40 dp.
                drawable.setBounds(0, 0, DensityUtils.dpToPx(ctx, 40), DensityUtils.dpToPx(ctx, 40));
                textAlways.setCompoundDrawables(drawable, null, null, null);
                textAlways.setTextSize(14);

                int padding = DensityUtils.dpToPx(ctx, 12);
                textAlways.setCompoundDrawablePadding(padding);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textAlways.getLayoutParams();
                marginLayoutParams.topMargin = 0;
                layout.setPadding(padding, padding, padding, padding);
                textTitle.setVisibility(View.GONE);
                ((View) textSummary.getParent()).setVisibility(View.GONE);
                textAlways.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

        // From here on, flag checks override what the resolver strings chose. For example, with
        // useResolverDefaultHint set, the last block sets the generic title again and hides the
        // one-line view, even when activity_resolver_use_always was found.
        if (FeatureFlags.useSummaryOnlyHint()) {
            textTitle.setVisibility(View.GONE);
            textAlways.setVisibility(View.GONE);
            textSummary.setText(ctx.getString(R.string.cl));
        }

        int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int yOffset = 0;
        // Bottom placement with a y offset of 50, used without dp conversion, showing summary text
        // only.
        if (FeatureFlags.useBottomHint() || FeatureFlags.useBottomHintVariant() || FeatureFlags.useBottomHintCompat()) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            yOffset = 50;
            textTitle.setVisibility(View.GONE);
            textAlways.setVisibility(View.GONE);
            textSummary.setText(ctx.getString(R.string.cl));
        }

        // userAction is still null here when alwaysUse was not found, so the title falls back to
        // the generic button name.
        if (FeatureFlags.useAlwaysUseHint() || FeatureFlags.useResolverAlwaysUseHint()) {
            textTitle.setVisibility(View.VISIBLE);
            textAlways.setVisibility(View.GONE);
            // set default value
            textTitle.setText(ctx.getString(R.string.cj)
                    + ctx.getString(R.string.cc, StringUtils.isNullOrEmpty(userAction) ? ctx.getString(R.string.ch) : userAction));

            // set default value
            textSummary.setText(ctx.getString(R.string.ck) + ctx.getString(R.string.ci));
        }

        // Uses R.string.cm as the button name in place of the platform or generic one.
        if (FeatureFlags.needsDefaultHomeCategory() || (FeatureFlags.useAlternateLabelHint()
                || (FeatureFlags.isAlternateLabelFamily() && FeatureFlags.supportsLastChosenActivity()))) {
            textTitle.setText(ctx.getString(R.string.cj)
                    + ctx.getString(R.string.cc, ctx.getString(R.string.cm)));
            textSummary.setText(ctx.getString(R.string.ck) + ctx.getString(R.string.ci));
            textTitle.setVisibility(View.VISIBLE);
            textAlways.setVisibility(View.GONE);
        }

        if (FeatureFlags.useResolverDefaultHint()) {
            textTitle.setText(ctx.getString(R.string.cj)
                    + ctx.getString(R.string.cc, ctx.getString(R.string.ch)));
            textSummary.setText(ctx.getString(R.string.ck) + ctx.getString(R.string.ci));
            textTitle.setVisibility(View.VISIBLE);
            textAlways.setVisibility(View.GONE);
        }

        // Popup mode anchors on the Launcher's content layer, so any other context makes the
        // method return false without showing anything.
        if (isOnceMore) {
            if (!(ctx instanceof Launcher)) {
                return false;
            }
            layout.findViewById(R.id.cy).setVisibility(View.VISIBLE);

            // The empty BitmapDrawable background together with outside-touchable lets a touch
            // outside dismiss the popup; TYPE_SYSTEM_ALERT lets it show above other apps' windows.
            final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setFocusable(false);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new BitmapDrawable(ctx.getResources()));
            window.setAnimationStyle(R.style.a3);
            window.setWindowLayoutType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            LocaleUtils.showPopupAt(window, ((Launcher) ctx).getContentLayer(), gravity, 0, yOffset);
        } else {
            // Outside popup mode, the same layout is shown as a long custom-view toast at the
            // chosen gravity and offset.
            Toast toast = new Toast(ctx);
            toast.setView(layout);
            toast.setGravity(gravity, 0, yOffset);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }

        return true;
    }

    /**
     * When supported and not already set, it first records this launcher as the last chosen HOME
     * activity. Then it either calls launchHome with isOnceMore true, when any of the listed flags
     * is set, or starts DispatchActivity with the select-launcher action.
     */
    public static void launchSelector(Context ctx, boolean isOnceMore, boolean isHint) {
        if (FeatureFlags.supportsLastChosenActivity() && !isLastChosenLauncher(ctx)) {
            setLastChosenLauncher(ctx);
        }

        if (FeatureFlags.useResolverAlwaysUseHint() || FeatureFlags.useBottomHint() ||
                ((FeatureFlags.useBottomHintCompat() || FeatureFlags.useBottomHintVariant()) || (FeatureFlags.useAlwaysUseHint() || FeatureFlags.launchesHomeDirectly())) ||
                (FeatureFlags.useAlternateLabelHint() || FeatureFlags.launchesHomeDirectlyCompat() || (FeatureFlags.isAlternateLabelFamily() && FeatureFlags.supportsLastChosenActivity())) ||
                FeatureFlags.launchesHomeDirectlyLegacy() || FeatureFlags.needsDefaultHomeCategory()) {
            launchHome(ctx, true, isHint);
        } else {
            Intent intent = new Intent(ctx, DispatchActivity.class);
            intent.putExtra("isOnceMore", !isOnceMore);
            intent.putExtra("isHint", isHint);
            intent.setAction("action.select.launcher");

            // Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity
            // context starts it in its own task.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            ctx.startActivity(intent);
        }
    }

    /**
     * HOME activities are counted only when one of the two count flags is set: a null list or 0 to
     * 2 results gives false, and 3 or more gives true. Without those flags it returns true without
     * any query.
     */
    public static boolean hasMultipleHomeApps(Context ctx) {
        if (FeatureFlags.checksHomeAppCount() || FeatureFlags.checksHomeAppCountCompat()) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            final PackageManager pm = ctx.getPackageManager();
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
            //noinspection SimplifiableIfStatement
            if (infoList == null || infoList.size() <= 2) {
                return false;
            }
        }

        return true;
    }

    /**
     * The positive and negative buttons share one HomeDialogClickListener, and cancelling goes to
     * a no-op listener.
     */
    public static void showDefaultDialog(final Context ctx) {
        HomeDialogClickListener listener = new HomeDialogClickListener(ctx);

        DialogUtils.showConfirmDialog(ctx,
                ctx.getString(R.string.af),
                ctx.getString(R.string.c_),
                ctx.getString(R.string.ca),
                listener,
                ctx.getString(R.string.cb),
                listener,
                new DialogCancelListener());
    }

    /**
     * Returns without action when this launcher is already the default. Otherwise it builds a HOME
     * intent with a "flag" extra of 11 and aims it at the framework resolver when any resolver
     * flag is set. In hint mode that resolver case shows the dialog and returns instead.
     */
    public static void launchHome(Context ctx, boolean isOnceMore, boolean isHint) {
        if (isDefaultLauncher(ctx)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.putExtra("flag", 11);
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (FeatureFlags.useResolverDefaultHint() || FeatureFlags.needsResolverActivity() || FeatureFlags.needsResolverActivityCompat()
                || FeatureFlags.useResolverAlwaysUseHint()
                || ((FeatureFlags.isResolverFamily() || FeatureFlags.isAlternateLabelFamily()) && FeatureFlags.supportsLastChosenActivity())) {
            if (isHint) {
                HintManager.showDefaultLauncherDialog(ctx);
                return;
            } else {
                ComponentName cn = new ComponentName("android", "com.android.internal.app.ResolverActivity");
                intent.setComponent(cn);
            }
        }

        if (FeatureFlags.needsDefaultHomeCategory()) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // When isOnceMore is set, showChooserHint runs first and shows its overlay, with isHint
        // choosing popup over toast. The dialog replaces the launch only if that hint could not be
        // shown and isHint is true; in every other case the intent is started.
        if (isOnceMore && !showChooserHint(ctx, isHint) && isHint) {
            HintManager.showDefaultLauncherDialog(ctx);
        } else {
            ctx.startActivity(intent);
            // A fresh watcher is created for each launch; it registers its own receiver and starts
            // polling at once.
            new ForegroundWatcher(ctx).startWatching();
        }
    }

    /**
     * Reads the most recent task from getRecentTasks(10, 0). It returns false only when that
     * task's package is not this launcher, is not a system app, and provides a HOME activity. An
     * empty task list, a system app, or any Throwable, such as a null base component, yields true.
     */
    public static boolean isLauncherForeground(Context ctx) {
        try {
            final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = ctx.getPackageManager();
            List<ActivityManager.RecentTaskInfo> taskList = am.getRecentTasks(10, 0);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

            if (taskList.size() > 0) {
                String pkgName = taskList.get(0).baseIntent.getComponent().getPackageName();
                if (pkgName.equals("com.calmetor.launcher")) {
                    return true;
                } else {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        /** third-party application */
                        for (ResolveInfo resolveInfo : resolveInfoList) {
                            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(pkgName)) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (Throwable ex) {
        }
        return true;
    }

    /**
     * Uses the hidden IPackageManager from AppGlobals.getPackageManager through reflection to
     * record this launcher's Launcher activity as the last chosen match for a HOME+DEFAULT filter.
     * Any failure, such as a missing method or denied access, is ignored.
     */
    public static void setLastChosenLauncher(Context ctx) {
        try {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(Intent.ACTION_MAIN);
            mFilter.addCategory(Intent.CATEGORY_HOME);
            mFilter.addCategory(Intent.CATEGORY_DEFAULT);
            Intent tempIntent = new Intent(Intent.ACTION_MAIN);
            tempIntent.addCategory(Intent.CATEGORY_HOME);
            tempIntent.setComponent(new ComponentName(ctx, Launcher.class));

            Class<?> activityMgr = Class.forName("android.app.AppGlobals");
            Method getPackageManager = activityMgr.getMethod("getPackageManager");
            // getPackageManager is static, so Method.invoke ignores the Class object passed as its
            // receiver.
            Object iPm = getPackageManager.invoke(activityMgr);
            // hidden API, reached via reflection
            Class<?> packageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Method setLastChosenActivity = packageManagerClass.getMethod("setLastChosenActivity", Intent.class, String.class, int.class, IntentFilter.class, int.class, ComponentName.class);
            // Arguments follow the reflected signature: intent, resolved MIME type,
            // MATCH_DEFAULT_ONLY flags, filter, match value and chosen component.
            setLastChosenActivity.invoke(iPm, tempIntent, tempIntent.resolveTypeIfNeeded(ctx.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY, mFilter, 0x108 << 12, tempIntent.getComponent());
        } catch (Exception e) {
        }
    }

    /**
     * Queries the same hidden service for the last chosen activity of a plain HOME intent. It
     * returns true only when that activity belongs to this launcher's package; a null result or
     * any reflection failure gives false.
     */
    public static boolean isLastChosenLauncher(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(null);
            intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));

            Class<?> activityMgr = Class.forName("android.app.AppGlobals");
            Method getPackageManager = activityMgr.getMethod("getPackageManager");
            Object iPm = getPackageManager.invoke(activityMgr);
            // hidden API, reached via reflection
            Class<?> packageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Method getLastChosenActivity = packageManagerClass.getMethod("getLastChosenActivity", Intent.class, String.class, int.class);
            ResolveInfo resolveInfo = (ResolveInfo) getLastChosenActivity.invoke(iPm, intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName.equals("com.calmetor.launcher")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
