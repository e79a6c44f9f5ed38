package com.calmetor.launcher.support.settings;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.app.AlertActivity;
import com.android.internal.app.AlertController;
import com.calmetor.launcher.R;

import unnamed.FeatureFlags;
import unnamed.HomeLauncherHelper;
import unnamed.LaunchHintOverlay;
import unnamed.ResolverLayoutListener;
import unnamed.ResolverListHolder;

/**
 * The project's own copy of the system home chooser (started by DispatchActivity). It lays out
 * the home apps as the system chooser does, with the system's own row layout and labels, to find
 * where this launcher's row and the "Always" button (or the "use by default" check box) land.
 * It then opens the system chooser with a LaunchHintOverlay pointing at those places and closes.
 */
public class ResolverActivity extends AlertActivity {

    /** The system chooser's resources: its row layout, ids and labels. */
    public static Resources resources;
    public static int itemHeight;
    /** Set by ResolverLayoutListener on 960 pixel high screens, relative to the window frame. */
    public static int selectedItemTop;
    public static int listBottom;

    public AlertController.AlertParams alertParams;
    public ListView listView;
    /** The "Always" button, or the "use by default" check box. */
    public View anchorView;
    /** Position of this launcher in the list, -1 when it is not listed. */
    public int selectedPosition = -1;
    public ResolverListHolder adapter;

    private boolean compact;
    private boolean hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compact = getIntent().getBooleanExtra("isOnceMore", false);
        hint = getIntent().getBooleanExtra("isHint", false);

        PackageManager pm = getPackageManager();
        try {
            resources = pm.getResourcesForActivity(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
        } catch (PackageManager.NameNotFoundException ex) {
            resources = Resources.getSystem();
        }
        selectedItemTop = 0;
        listBottom = 0;
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
        itemHeight = (int) value.getDimension(getResources().getDisplayMetrics());

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        adapter = new ResolverListHolder(this, pm.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY));
        selectedPosition = adapter.indexOfPackage(getPackageName());

        alertParams = mAlertParams;
        alertParams.mTitle = systemText("whichApplication", null);
        alertParams.mAdapter = adapter;
        if (FeatureFlags.useAlwaysUseHint()) {
            // Ice Cream Sandwich chooser: a check box under the list.
            CheckBox alwaysUse = new CheckBox(this);
            alwaysUse.setText(systemText("alwaysUse", getString(R.string.cm)));
            anchorView = alwaysUse;
            alertParams.mView = alwaysUse;
        } else {
            // "Just once" and "Always" under the list; the hint points at "Always".
            LinearLayout buttons = new LinearLayout(this);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            CharSequence once = systemText("activity_resolver_use_once", null);
            if (once != null) {
                Button onceButton = new Button(this);
                onceButton.setText(once);
                buttons.addView(onceButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            Button alwaysButton = new Button(this);
            alwaysButton.setText(systemText("activity_resolver_use_always", getString(R.string.cf)));
            buttons.addView(alwaysButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            anchorView = alwaysButton;
            alertParams.mView = buttons;
        }
        setupAlert();
        listView = getListView();

        if (FeatureFlags.useAlwaysUseHint()) {
            alertParams.mView.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this));
        } else {
            adapter.watchLayout();
        }
    }

    public ListView getListView() {
        return mAlert.getListView();
    }

    private CharSequence systemText(String name, CharSequence fallback) {
        int id = resources.getIdentifier(name, "string", "android");
        if (id > 0) {
            try {
                return resources.getText(id);
            } catch (Resources.NotFoundException ex) {
            }
        }
        return fallback;
    }

    /**
     * The app's icon at the launcher icon density, else its plain icon.
     */
    public Drawable loadIconForResolveInfo(ResolveInfo info) {
        PackageManager pm = getPackageManager();
        int density = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconDensity();
        try {
            int iconRes = info.getIconResource();
            if (iconRes != 0) {
                Drawable icon = pm.getResourcesForApplication(info.activityInfo.applicationInfo).getDrawableForDensity(iconRes, density);
                if (icon != null) {
                    return icon;
                }
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ex) {
        }
        return info.loadIcon(pm);
    }

    /**
     * Called once the chooser is laid out, with the view the hint's bubble points at (this
     * launcher's row, the list, or the check box) and the one its arrow points at. Shows the hint
     * over the system chooser, opens that chooser and closes this copy. Without both views the
     * system chooser opens without a hint.
     */
    public static void onLocationLocated(ResolverActivity activity, View target, View anchor) {
        if (activity.isFinishing()) {
            return;
        }
        if (target != null && anchor != null) {
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int[] targetLocation = new int[2];
            int[] anchorLocation = new int[2];
            target.getLocationOnScreen(targetLocation);
            anchor.getLocationOnScreen(anchorLocation);
            if (target == activity.alertParams.mView && listBottom > 0) {
                // Positions worked out by ResolverLayoutListener: the check box sits at the list
                // bottom, this launcher's row at selectedItemTop.
                targetLocation[1] = frame.top + listBottom;
                anchorLocation[1] = frame.top + selectedItemTop;
            }
            String label = activity.anchorView instanceof TextView
                    ? String.valueOf(((TextView) activity.anchorView).getText()) : null;
            LaunchHintOverlay overlay = new LaunchHintOverlay(activity);
            overlay.show(activity, target.getWidth(), target.getHeight(), targetLocation,
                    anchor.getWidth(), anchor.getHeight(), anchorLocation, frame.top, label,
                    activity.compact, activity.hint);
            overlay.registerHideReceiver();
        }
        HomeLauncherHelper.launchHome(activity.getApplicationContext(), false, false);
        activity.finish();
    }
}
