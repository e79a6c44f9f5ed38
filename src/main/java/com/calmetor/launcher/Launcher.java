/*
 * Runs the home-screen activity, which holds the workspace of cell-layout screens, the dockbar,
 * the search bar, the delete zone and the drag layer, all wired to one DragController in
 * setupViews. The model loader fills the screens through the LauncherCallbacks methods:
 * onModelReady empties every screen and registry, then bindItems, bindFolders, bindDockbarItems
 * and bindAppWidget add views, and onBindComplete ends the pass. The activity keeps three
 * registries of what is on screen: allItems for item models, itemViews for widget views, and
 * itemsById for folders by id. Lifecycle callbacks drive loading, the pause-time reload, the
 * new-app counters and handler messages for first-start and upgrade work. The many static methods
 * that take a Launcher give helper runnables and listeners access to private state.
 */
package com.calmetor.launcher;

import android.app.Dialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.calmetor.launcher.components.search.global.SearchDropTargetBar;
import com.calmetor.launcher.features.folder.IntegrateFolder;
import com.calmetor.launcher.features.folder.UserFolder;
import com.calmetor.launcher.main.ui.components.IconView;
import com.calmetor.launcher.main.ui.components.Shortcut;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.dockbar.WorkspaceDockbar;
import com.calmetor.launcher.main.ui.workspace.DeleteZone;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;
import com.calmetor.launcher.service.PagerService;
import com.calmetor.launcher.ui.components.dragdrop.DragLayer;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ColorExtractionController;
import unnamed.IconBitmapCache;
import unnamed.DensityUtils;
import unnamed.IconRenderer;
import unnamed.DragOverlay;
import unnamed.ActivityLauncher;
import unnamed.WallpaperUtils;
import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.ProgressDialog;
import unnamed.IconCache;
import unnamed.FeatureFlags;
import unnamed.DialogUtils;
import unnamed.FinishAwareHandler;
import unnamed.WindowFlags;
import unnamed.LifecycleDispatcher;
import unnamed.LifecycleListener;
import unnamed.ErrorLogger;
import unnamed.WidgetCompat;
import unnamed.BitmapUtil;
import unnamed.CollectionUtils;
import unnamed.DaemonHandler;
import unnamed.NavBarHider;
import unnamed.NavBarUtils;
import unnamed.ToastUtils;
import unnamed.PermissionChecker;
import unnamed.ViewUtils;
import unnamed.WindowStyler;
import unnamed.WallpaperBlur;
import unnamed.Prefs;
import unnamed.NotificationHelper;
import unnamed.MarketUtils;
import unnamed.LayoutUtils;
import unnamed.ScreenMetrics;
import unnamed.UpgradeHelper;
import unnamed.BoostWidgetManager;
import unnamed.WidgetListAdapter;
import unnamed.ItemInfoFactory;
import unnamed.IconLoader;
import unnamed.AppWidgetHostWrapper;
import unnamed.ItemInfo;
import unnamed.TouchAwareWidget;
import unnamed.TaskManagerView;
import unnamed.ItemChange;
import unnamed.PendingRunnable;
import unnamed.FolderLinkRunnable;
import unnamed.FolderIconsRefreshRunnable;
import unnamed.ShortcutRemovalFilter;
import unnamed.ComponentRemovalFilter;
import unnamed.SizingValidator;
import unnamed.SizeChangeListener;
import unnamed.InitRunnable;
import unnamed.ItemRevealTask;
import unnamed.AppChooserAdapter;
import unnamed.AppChooserClickListener;
import unnamed.CancelItemListener;
import unnamed.LoadTask2;
import unnamed.ResultThread;
import unnamed.StopWidgetsRunnable;
import unnamed.StartWidgetsRunnable;
import unnamed.WorkspaceScreenListener;
import unnamed.LauncherContentObserver;
import unnamed.LoadResult;
import unnamed.ComponentCounter;
import unnamed.ComponentCountTask;
import unnamed.LauncherHandler;
import unnamed.ScreenSwitchRunnable;
import unnamed.WidgetDeleteThread;
import unnamed.AnimationEndListener;
import unnamed.DatabaseUpgradeRunnable;
import unnamed.WorkspaceRefreshRunnable;
import unnamed.AddItemsRunnable;
import unnamed.BulkAddRunnable;
import unnamed.RunnableTask;
import unnamed.LabelComparator2;
import unnamed.WidgetPickListener;
import unnamed.ThreadPriorityWorker;
import unnamed.AdConfigManager;
import unnamed.AnimFlags;
import unnamed.ClickCallback;
import unnamed.BaseActivity;
import unnamed.LauncherBadgeUpdater;
import unnamed.BadgeKey;
import unnamed.UnreadBadgeManager;
import unnamed.BadgeType;
import unnamed.ValueSource;
import unnamed.SearchPopupManager;
import unnamed.WorkItem;
import unnamed.AppChooserController;
import unnamed.IconContainer;
import unnamed.CategoryInfo;
import unnamed.SearchHelper;
import unnamed.ShortcutUtils;
import unnamed.StorageInitThread;
import unnamed.TipController;
import unnamed.CategoryManager;
import unnamed.LauncherModel;
import unnamed.LauncherCallbacks;
import unnamed.ItemDbHelper;
import unnamed.ItemPlacer;
import unnamed.ItemSource;
import unnamed.DesktopItem;
import unnamed.ShortcutEntry;
import unnamed.AppShortcut;
import unnamed.FolderChild;
import unnamed.UserFolder2;
import unnamed.ListItem;
import unnamed.BaseItem2;
import unnamed.AppWidgetItem;
import unnamed.ShortcutItem3;
import unnamed.ItemGroup;
import unnamed.FolderUtils;
import unnamed.CellLayout2;
import unnamed.CellInfo;
import unnamed.CellLayoutParams;
import unnamed.PressScaleAnimation;
import unnamed.LauncherModel2;
import unnamed.Analytics;
import unnamed.LauncherReceiver;
import unnamed.HomeLauncherHelper;
import unnamed.HintManager;
import unnamed.ShortcutAction;
import unnamed.GestureAction;
import unnamed.IconPositionTracker;
import unnamed.LauncherPreferences;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragScrollListener;
import unnamed.DragTarget;
import unnamed.TopViewFrameLayout;

/**
 * Several public and static methods here are single-line aliases that delegate to one another, so
 * behaviour must be changed in the method that holds the body and not in the alias.
 */
public final class Launcher extends BaseActivity
        implements LauncherCallbacks {

    /**
     * Counts live instances: onCreate adds one and onDestroy subtracts one. onDestroy stops the
     * app-widget host from listening only when this count falls to zero or below, so an instance
     * being replaced does not silence the widgets of the instance that follows it.
     */
    public static int instanceCount = 0;
    /**
     * Process-wide snapshot of locale, mcc and mnc, shared by every instance. checkLocaleChange
     * compares the current configuration against it. While it is null, checkLocaleChange starts a
     * LoadTask2 and makes no comparison; it gets a value through setLocaleConfig.
     */
    private static LoadResult localeConfig = null;

    //Theme / appearance
    public ColorExtractionController colorExtraction;
    /**
     * Holds the rotated bitmap that loadDrawableByName builds in landscape. The next call made in
     * portrait recycles it and sets it back to null.
     */
    private Bitmap cachedBitmap;
    /**
     * Progress dialog shown during a first start, an upgrade or a reload started by applyEditMode.
     * finishPendingWork and onDestroy dismiss it and null it, and isBusy reports true while it is
     * showing.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set when the installed version code changes, when the creating intent carries flag 4, or
     * when checkLocaleChange(true) sees a new locale. onCreate passes it to startLoader, and
     * onBindComplete clears it.
     */
    private boolean needsReload;
    private boolean hasNavigationBar;

    //Workspace & keyboard input
    private boolean workspaceLoading;
    /**
     * Set by startActivityForResult for any non-negative request code. It is cleared by
     * onActivityResult, resumeLauncher and closePanelsAndReset. While it is set, choosePageForDrop
     * returns -1 and isTransitionBlocked returns true.
     */
    private boolean waitingForResult;
    /**
     * Set by markIdleSuspended when a bind callback arrives while the activity is paused and no
     * load is marked as running. resumeLauncher reads it once to decide whether to restart the
     * loader, and then clears it.
     */
    private boolean resumeFromIdle;
    /**
     * Set only after super.startActivityForResult returns without throwing, and cleared at the
     * start of onResume. While it is set, handleNewIntentFlags does not jump to the default
     * screen.
     */
    private boolean launchingActivity;
    private boolean windowFocusPending;

    //Item resizing
    private boolean dragInProgress = false;
    /**
     * Resize overlay added to dragLayer by beginItemDrag and removed by cancelDragOverlay. The
     * dragInProgress flag above is read and written under lock in both methods.
     */
    private DragOverlay dragOverlay = null;
    /**
     * Model of the item being resized. cancelDragOverlay writes its screen, cell and spans to
     * storage through FolderUtils.resizeItem, then drops the reference.
     */
    private ListItem draggedItem = null;

    //Paused / idle state
    private boolean paused = true;
    /**
     * Holds -1 while resumed and the wall-clock time of the last onPause otherwise. resumeLauncher
     * compares it with now to decide whether an idle-suspended launcher reloads.
     */
    private long pausedTimestamp = -1L;
    /**
     * Set by enterIdleState. exitIdleState subtracts the whole minutes elapsed since this time
     * from each new-app counter, then sets the field back to null.
     */
    private Long pauseTime = null;
    private boolean needsWorkspaceReset = false;
    /**
     * True while a model bind is expected or running. It is set before every startLoader or
     * reloadWithHandler call and cleared in onBindComplete. It makes isBusy and
     * isTransitionBlocked return true, and renameItem reloads folders instead of patching their
     * views while it is set.
     */
    public boolean bindPending = true;

    //Model loading & data
    private LauncherModel modelLoader;
    /**
     * Badge listener created in onCreate and registered with unreadBadgeManager there.
     */
    private LauncherBadgeUpdater badgeUpdater;
    /**
     * Created once per instance with the activity handler and started in onCreate. onDestroy stops
     * it and sets it to null.
     */
    private UnreadBadgeManager unreadBadgeManager;
    private IconCache iconCache;
    /**
     * StorageInitThread started in onCreate. When an old one exists it is marked initialized and
     * dropped before a new one replaces it, and onDestroy does the same.
     */
    private StorageInitThread bindThread;
    private boolean pendingBind;

    //Receivers / observers / timers
    private LauncherReceiver packageReceiver;
    /**
     * Observer registered on the model's content URI with notifyForDescendants set to true, so
     * changes to child URIs also reach it. It is unregistered in onDestroy.
     */
    private ContentObserver settingsObserver;
    /**
     * Runs ComponentCountTask at once and then every 60000 ms while new-app counters exist.
     * bindApps, exitIdleState and onCreate create it lazily. enterIdleState and onDestroy cancel
     * it and set it to null, so at most one timer is kept.
     */
    private Timer expiryTimer;

    //Misc / internal registries
    private final CellInfo lastTouchCell = new CellInfo();
    /**
     * Shared two-element output buffer that placeCellAt fills with the chosen cell's x and y.
     * Every caller reuses the same array, so the result must be read before the next placement.
     */
    private final int[] tempCoords = new int[2];
    /**
     * Text typed on a hardware keyboard while no view handles the key. startSearch uses it as the
     * query when no initial query is given, then clears it.
     */
    private SpannableStringBuilder searchBuffer = null;
    /**
     * Set by onKeyDown for a long press of KEYCODE_MENU and read once by the next KEYCODE_MENU up,
     * which also clears it.
     */
    private boolean menuLongPress;
    /**
     * Every item model bound to the desktop: shortcuts, folders and widgets. onModelReady clears
     * it before a rebind, remove paths take single items out, and onDestroy releases every entry.
     */
    private final ArrayList<ListItem> allItems = new ArrayList<>();
    /**
     * Views of ShortcutItem3 widgets. enterIdleState and exitIdleState pause and resume them,
     * onDestroy destroys them, and triggerPendingClick searches them for the task-manager widget.
     * Several public getters return this same live list.
     */
    private final ArrayList<TouchAwareWidget> itemViews = new ArrayList<>();
    /**
     * New-app markers: components added or updated within the last hour and never launched, each
     * with a minute counter that starts at 60. A launch removes the entry through
     * removeComponentCache. The map is synchronized, and exitIdleState iterates it inside
     * synchronized(disabledComponents), as iteration over a synchronizedMap requires.
     */
    private final Map<ComponentName, ComponentCounter> disabledComponents =
            Collections.synchronizedMap(new LinkedHashMap<ComponentName, ComponentCounter>());
    /**
     * Folder registry keyed by folder id. bindFolders, createFolderIcon, getOrCreateFolder and
     * putFolder fill it, removeFolder removes from it, and onModelReady clears it.
     */
    private final ItemChange<Long, UserFolder2> itemsById = new ItemChange<>();

    //Widget
    private AppWidgetManager appWidgetManager;
    private AppWidgetHostWrapper appWidgetHost;
    /**
     * Widget id stored through setPendingWidgetId. The request-8 branch of onActivityResult
     * deletes it when the result is a cancel, and otherwise sends it to handleWidgetConfigure.
     */
    private int pendingWidgetId = 0;

    //upgrade & lifecycle
    private boolean isFirstStart = false;
    /**
     * True when the installed version code differs from the one stored. onCreate stores the new
     * code at once, so this flag is true for a single creation per version change.
     */
    private boolean isUpgrade = false;
    private int lastVersionCode;
    private final LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();
    /**
     * Set when flag 11 finds that another app is the default home. The next onResume shows the
     * default-home dialog once and then clears the flag.
     */
    public boolean needsHomeHint = false;

    //handler & threading
    private final Object lock = new Object();
    /**
     * Message codes 0, 2, 4, 5 and 9 are sent to this handler from here, and LauncherHandler
     * decides what each one does. onBindComplete reads hasMessages(4) to learn whether first-start
     * or upgrade work is still queued.
     */
    private final FinishAwareHandler handler = new LauncherHandler(this);
    private Runnable pendingRunnable = new PendingRunnable(this);

    //Views
    private View bottomBar;
    private Workspace workspace;
    private WorkspaceDockbar dockbar;
    private ScreenIndicator screenIndicator;
    private SearchDropTargetBar searchBar;
    private DeleteZone deleteZone;
    private LayoutInflater inflater;
    private DragController dragController;
    private DragLayer dragLayer;
    /**
     * Set to dragLayer in setupViews. The View overload of setContentView also replaces it when it
     * is given a TopViewFrameLayout.
     */
    private TopViewFrameLayout contentLayer;

    //Destroyed state
    private boolean destroyed = false;

    //Active popups and dialogs
    private CopyOnWriteArrayList<PopupWindow> popupWindows = new CopyOnWriteArrayList<PopupWindow>();
    private CopyOnWriteArrayList<Dialog> dialogs = new CopyOnWriteArrayList<Dialog>();

    /**
     * Tip controller created near the end of onCreate. resumeLauncher calls refreshTips and
     * pauseLauncher calls stopTips, so neither may run before onCreate has finished.
     */
    public TipController sessionTracker;

    // Overlay states reported by the search popup, the app chooser and the tips.
    private boolean popupShowing;
    private boolean chooserMode;
    private boolean tipShowing;

    /**
     * Work done once loading ends after a first start or an upgrade. It selects the default
     * screen, runs the upgrade hooks, closes the loading dialog, and then, if the activity is in
     * front, shows the guide on a first start or the hints otherwise. It is reached through
     * runPendingStartup.
     */
    private void finishPendingWork() {
        if (isFirstStart) {
            onFirstStartOrUpgrade();
        } else if (isUpgrade) {
            onFirstStartOrUpgrade();
        }

        // Only upgrades run the upgrade helper and the ad configuration refresh, and both run
        // after the screen reset above.
        if (isUpgrade) {
            UpgradeHelper.onUpgrade(this);
            AdConfigManager.getInstance(this).refresh(getApplicationContext());
        }

        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog, this);
            loadingDialog = null;
        }

        // The guide or the hints appear only while resumed. AnimFlags.showGuide comes from
        // isFirstStart in onCreate, and triggerPendingClick can turn it off.
        if (!paused) {
            if (AnimFlags.showGuide) {
                triggerPendingAction();
            } else {
                HintManager.showHints(this);
            }
        }

    }

    /**
     * Math.min clamps the stored index to the last screen: a stored 3 with two screens gives 1.
     */
    private void onFirstStartOrUpgrade() {
        // initScreens had one screen and kept screen 0; binding has since made the stored default
        // screen (1 on a first start, the one that holds the apps), so it is selected and shown.
        workspace.setDefaultScreen(Math.min(PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("pref_default_screen", 0), workspace.getChildCount() - 1));
        workspace.moveToDefaultScreen(false);
    }

    /**
     * Only onCreate calls this, on a first start, so the broadcast goes out once per install.
     */
    private void broadcastLauncherStarted() {
        sendBroadcast(new Intent("com.calmetor.launcher.theme.action.launcher_started"));
    }

    /**
     * Finds the last TaskManagerView in itemViews, since the loop keeps overwriting the match. If
     * one exists and the guide has not been shown, it marks the guide shown and clicks the widget
     * itself. If none exists, it turns off the guide and sends message 5 after 3000 ms.
     */
    private void triggerPendingClick() {
        TaskManagerView taskManager = null;

        for (TouchAwareWidget es : itemViews) {
            taskManager = (es instanceof TaskManagerView) ? (TaskManagerView) es : taskManager;
        }

        if (taskManager != null) {
            if (!AnimFlags.guideShown) {
                AnimFlags.guideShown = true;
                taskManager.onClick(taskManager);
            }
        } else {
            AnimFlags.showGuide = false;
            handler.sendEmptyMessageDelayed(5, 3000L);
        }
    }

    private void triggerPendingAction() {
        triggerPendingClick();
    }

    private void resumeLauncher() {
        // guideShown is left set by triggerPendingClick, so the resume that follows consumes it.
        // If showGuide is still set as well, the guide is dismissed and both flags end up false.
        if (AnimFlags.guideShown) {
            AnimFlags.guideShown = false;
            if (AnimFlags.showGuide) {
                AnimFlags.showGuide = false;
                HintManager.dismissGuide(this);
            }
        }

        if (pendingBind) {
            pendingBind = false;
            triggerPendingAction();
        }

        // Resets the flag that dispatchTouchEvent sets on DOWN, so a gesture cut short by the
        // pause does not leave it set.
        AnimFlags.isTouching = false;
        IconPositionTracker.flushPending(this);
        paused = false;
        workspaceLoading = false;

        // Restarts the loader only when a bind arrived while paused, and either no pause time is
        // recorded or the pause lasted at least 600000 ms (ten minutes). Example: a pause of 11
        // minutes gives 660000, which reloads; a pause of 5 minutes gives 300000, which does not.
        // resumeFromIdle is cleared in both cases.
        if (resumeFromIdle) {
            if (pausedTimestamp <= 0L
                    || System.currentTimeMillis() - pausedTimestamp >= 600000L) {
                needsWorkspaceReset = false;
                bindPending = true;
                modelLoader.startLoader(this, true, false);
            }
            resumeFromIdle = false;
        }

        // -1 marks the launcher as resumed until pauseLauncher records the next pause time.
        pausedTimestamp = -1L;
        handler.post(new StopWidgetsRunnable(this));
        workspace.onResume();

        if (searchBar != null) {
            searchBar.onResume();
        }

        // Resume reaches the registered lifecycle listeners, including the dockbar that onCreate
        // adds, after the workspace and the search bar.
        lifecycleDispatcher.dispatchResume();
        waitingForResult = false;
        sessionTracker.refreshTips();
    }

    /**
     * Mirror of resumeLauncher. It records when the pause began for the ten-minute reload check,
     * and it cancels any drag and any resize overlay so that neither survives into the background.
     */
    private void pauseLauncher() {
        AnimFlags.isTouching = false;
        paused = true;
        pausedTimestamp = System.currentTimeMillis();
        dragController.cancelDrag(true);
        handler.post(new StartWidgetsRunnable(this));
        workspace.onPause();

        if (searchBar != null) {
            searchBar.onPause();
        }

        cancelDragIfPending();
        lifecycleDispatcher.dispatchPause();
        sessionTracker.stopTips();
    }

    /**
     * True unless the input method is in fullscreen extract mode. onKeyDown feeds searchBuffer
     * only when this is true.
     */
    private boolean isKeyboardNotFullscreen() {
        return !((InputMethodManager)
                getSystemService("input_method"))
                .isFullscreenMode();
    }

    private String getSearchText() {
        return searchBuffer.toString();
    }

    /**
     * Empties the text, removes leftover spans and puts the cursor back at 0, so the next typed
     * key starts a fresh query.
     */
    private void clearSearchText() {
        searchBuffer.clear();
        searchBuffer.clearSpans();
        Selection.setSelection(searchBuffer, 0);
    }

    /**
     * In landscape the background comes back rotated, and it can be null when the drawable is
     * missing or the rotation fails.
     */
    private void applyDockbarBackground() {
        Drawable drawable = loadDrawableByName("workspace_dockbar_bg");
        dockbar.setBackgroundDrawable(drawable);
    }

    /**
     * Returns the page a new item of the given span can go to, or -1. A negative page means the
     * current screen. When the screen has no vacant cell and tryOtherPages is true, the third
     * element of findNearestFreeCell's result is the page. Example: page -1 with current screen 2
     * full and room on screen 3 gives [x, y, 3] and returns 3. Otherwise the method shows the
     * no-room toast and returns -1.
     */
    private int choosePageForDrop(int page, boolean tryOtherPages, int spanX, int spanY) {
        if (waitingForResult) {
            return -1;
        }

        int targetPage = (page < 0) ? workspace.getCurrentScreen() : page;

        // A null output array only asks whether a vacant block of spanX by spanY exists.
        if (!((CellLayout2) workspace.getChildAt(targetPage)).findVacantCell(null, spanX, spanY)) {

            if (tryOtherPages) {
                int[] vacant = workspace.findNearestFreeCell(targetPage, false, spanX, spanY);
                if (vacant != null) {
                    return vacant[2];
                }
            }

            ToastUtils.showToast(this, R.string.br, 0);
            return -1;
        }

        return targetPage;
    }

    /**
     * Static accessors such as this one let helper classes read and write private fields. The
     * setters return the value they store.
     */
    public static int setPendingWidgetId(Launcher launcher, int id) {
        launcher.pendingWidgetId = id;
        return id;
    }


    public static ProgressDialog getLoadingDialog(Launcher launcher) {
        return launcher.loadingDialog;
    }

    public static ProgressDialog setLoadingDialog(Launcher launcher, ProgressDialog pd) {
        launcher.loadingDialog = pd;

        return pd;
    }

    /**
     * In portrait it recycles the rotated bitmap from an earlier landscape call. A null name
     * returns null only after that cleanup. In landscape a bitmap drawable is rotated by -90
     * degrees and its bitmap is kept in cachedBitmap for later recycling; other drawable types
     * come back unrotated.
     */
    private Drawable loadDrawableByName(String name) {
        boolean portrait = AnimFlags.isPortrait;

        if (portrait && cachedBitmap != null) {
            BitmapUtil.recycleSafely(cachedBitmap);
            cachedBitmap = null;
        }

        if (name == null) return null;

        Drawable drawable = DensityUtils.loadDrawable(this, name, false);

        if (!portrait && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = BitmapUtil.rotateBitmap(bitmap, -90, false);

            // A failed rotation returns null, and the dockbar then gets no background.
            if (bitmap == null) return null;

            cachedBitmap = bitmap;
            drawable = new BitmapDrawable(getResources(), bitmap);
        }

        return drawable;
    }


    public static Timer setExpiryTimer(Launcher launcher, Timer timer) {
        launcher.expiryTimer = timer;

        return timer;
    }

    public static LoadResult setLocaleConfig(LoadResult info) {
        localeConfig = info;

        return info;
    }

    public static WorkItem createFolderView(Launcher l, ItemGroup f, int p) {
        return l.createFolderInstance(f, p);
    }

    /**
     * Finds or creates the category folder that an app shortcut is filed into. It returns null for
     * a negative position other than -101, which leaves the shortcut unfolded. New folders are
     * appended to list, which is how filterAndFoldItems tells them apart from existing ones. In
     * every case the shortcut is added to the folder and its row is updated.
     */
    private UserFolder2 getOrCreateFolder(AppShortcut shortcut, List<UserFolder2> list) {

        UserFolder2 foundFolder = null;

        boolean autoFolderMode = false;

        if (!autoFolderMode
                && shortcut.getPosition() < 0
                && shortcut.getPosition() != -101) {
            return null;
        }

        // The category entry for the shortcut's position gives the title used to name a new folder
        // and to match existing folders by key.
        CategoryInfo folderMapping =
                CategoryManager.getInstance(this)
                        .getCategoryInfo(shortcut.getPosition());

        long latestTime = -1L;

        List<UserFolder2> candidates = new ArrayList<UserFolder2>();

        if (!autoFolderMode) {

            // One pass does two things. It picks the most recently updated folder with the same
            // position; for example, folders at position 5 with lastUpdateTime 10 and 20 give the
            // second. It also collects folders whose key equals the category title, as a fallback.
            for (UserFolder2 folder : itemsById.values()) {

                if (folder.getPosition()
                        == shortcut.getPosition()) {

                    if (folder.lastUpdateTime > latestTime) {
                        latestTime = folder.lastUpdateTime;
                        foundFolder = folder;
                    }
                }

                if (folderMapping.title.equals(folder.getKey())) {
                    candidates.add(folder);
                }
            }
        }

        // latestTime is still -1 here, so any title match with a non-negative update time can win,
        // and the most recent one does.
        if (foundFolder == null) {

            for (UserFolder2 folder : candidates) {

                if (folder.lastUpdateTime > latestTime) {
                    latestTime = folder.lastUpdateTime;
                    foundFolder = folder;
                }
            }
        }

        // A new folder is saved in the desktop container -100 with screen and cell -1, and
        // placeItemsOnScreen gives it a cell later. It is registered in itemsById at once, so the
        // next shortcut of the same category finds it by position instead of creating a second
        // folder.
        if (foundFolder == null) {
            foundFolder = new UserFolder2();

            foundFolder.title =
                    folderMapping.title;

            foundFolder.titleResource =
                    folderMapping.icon;

            foundFolder.setPosition(
                    shortcut.getPosition());

            FolderUtils.saveItem(
                    this,
                    foundFolder,
                    -100L,
                    -1,
                    -1,
                    -1,
                    false
            );

            itemsById.put(
                    foundFolder.getId(),
                    foundFolder
            );

            list.add(foundFolder);
        }

        foundFolder.addItem(shortcut);

        FolderUtils.updateItem(
                this,
                shortcut
        );

        return foundFolder;
    }

    private void addItemView(TouchAwareWidget view) {
        itemViews.add(view);
    }

    /**
     * Reports a widget's size in dp. It takes the pixel offsets getColumnStart(spanX) and
     * getRowStart(spanY) of the current screen and divides them by the display density. Example:
     * 480 px at density 2.0 gives 240. The minimum and maximum sizes are set equal, and nothing is
     * sent when either value is 0 or less or when WidgetCompat reports no resize support.
     */
    private void resizeWidgetToCells(AppWidgetHostView widgetView, int spanX, int spanY) {
        if (WidgetCompat.supportsResize()) {
            CellLayout2 cc = (CellLayout2) workspace.getChildAt(workspace.getCurrentScreen());
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (cc.getColumnStart(spanX) / density);
            int height = (int) (cc.getRowStart(spanY) / density);
            if (width > 0 && height > 0) {
                WidgetCompat.updateWidgetSize(widgetView, width, height, width, height);
            }
        }
    }

    /**
     * Broadcasts a widget's new span in cells. When the provider is known the intent is addressed
     * to it; otherwise it goes out without a component.
     */
    private void sendWidgetSizeBroadcast(Context context, AppWidgetProviderInfo widgetInfo,
                                         int widgetId, int spanX, int spanY) {
        Intent i = new Intent("com.motorola.blur.home.ACTION_SET_WIDGET_SIZE");
        if (widgetInfo != null) {
            i.setComponent(widgetInfo.provider);
        }
        i.putExtra("appWidgetId", widgetId);
        i.putExtra("com.motorola.blur.home.EXTRA_NEW_WIDGET", true);
        i.putExtra("spanX", spanX);
        i.putExtra("spanY", spanY);
        sendBroadcast(i);
    }

    public static void loadLocalePreferences(Context context, LoadResult info) {
        readLocalePreferences(context, info);
    }

    public static void fillResult(Context context, LoadResult info) {
        loadLocalePreferences(context, info);
    }

    /**
     * Binds a widget after a picker or configure result (request 7). A null provider does nothing.
     * When no cell on the current screen fits, the allocated id is deleted. Otherwise the row is
     * saved under container -100 before the host view is created. If adding the view throws, the
     * view, the host id and the row are all removed and a toast names the widget.
     */
    private void bindWidgetFromIntent(Intent data, CellInfo cellInfo) {
        int appWidgetId = data.getExtras().getInt("appWidgetId", -1);
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo != null) {
            int[] spans = AppWidgetItem.getSpans(this, appWidgetInfo);
            int[] coords = tempCoords;
            if (!placeCellAt(coords, spans[0], spans[1],
                    cellInfo == null ? -1 : cellInfo.cellX,
                    cellInfo == null ? -1 : cellInfo.cellY)) {
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
                return;
            }
            AppWidgetItem widget = new AppWidgetItem(appWidgetId);
            widget.spanX = spans[0];
            widget.spanY = spans[1];
            FolderUtils.saveItem(this, widget, -100L,
                    workspace.getCurrentScreen(), coords[0], coords[1], false);
            allItems.add(widget);
            widget.hostView = appWidgetHost.createView(this, appWidgetId, appWidgetInfo);
            widget.hostView.setAppWidget(appWidgetId, appWidgetInfo);
            widget.hostView.setTag(widget);
            try {
                // isTransitionBlocked is passed so a widget added during a bind or while awaiting
                // a result gets the same flag as other views added then.
                workspace.addInCurrentScreen(widget.hostView, coords[0], coords[1], widget.spanX,
                        widget.spanY, isTransitionBlocked());
            } catch (Exception error) {
                try {
                    workspace.removeInScreen(widget.hostView, workspace.getCurrentScreen());
                } catch (Exception ignored) {
                }
                deleteWidget(widget);
                FolderUtils.deleteItemById(getApplicationContext(), widget.id);
                ToastUtils.showText(getApplicationContext(),
                        getString(R.string.cp, appWidgetInfo.label));
                return;
            }

            resizeWidgetToCells(widget.hostView, widget.spanX, widget.spanY);
            sendWidgetSizeBroadcast(this, appWidgetInfo, appWidgetId, spans[0], spans[1]);
        }
    }

    /**
     * Handles a home or launcher-main intent. It closes panels, popups, dialogs, the workspace
     * menu and any resize overlay, then an open folder or the search popup, and it may move to the
     * default screen. It finishes by updating the navigation bar.
     */
    private void handleNewIntentFlags(Intent intent, boolean wasActive, boolean fromLauncherAction) {
        closePanelsAndReset();

        boolean hadPopups = dismissAllPopups();
        // Each call is placed before the || so that it always runs. Writing closedAny first would
        // skip the remaining dismissals once one of them had returned true.
        boolean closedAny = dismissAllDialogs() || hadPopups;
        closedAny = toggleWorkspaceMenu(false) || closedAny;
        closedAny = cancelDragIfPending() || closedAny;

        // The close is animated for the launcher's own main action, or when the intent did not
        // bring the activity to the front, that is, when the launcher was already showing.
        boolean animate = fromLauncherAction || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        boolean handled = handleHomeKeyOrDialog(animate) || closedAny;

        // Jumps to the default screen for the launcher's own action, or when nothing was closed,
        // no lifecycle listener consumed the back event, and no activity launch is under way. In
        // every case the workspace must not be scrolling. The animated jump is posted as a
        // WorkspaceRefreshRunnable and the other runs at once.
        if ((fromLauncherAction || !handled && !wasActive && !launchingActivity) && !workspace.isScrolling()) {
            if (!animate) {
                workspace.moveToDefaultScreen(animate);
            } else {
                workspace.post(new WorkspaceRefreshRunnable(this));
            }
        }

        NavBarUtils.update(this);
    }

    /**
     * Detaches an item's view from the container the id names: -100 is a desktop cell layout, and
     * -101 is the dockbar, which is used only when the view is an IconView tagged with this item.
     * The view's drop target is unregistered only when a removal happened.
     */
    private void removeItemFromParent(View v, ListItem itemInfo, long parentContainer) {
        boolean removed = false;

        if (parentContainer == -100L) {
            CellLayout2 parent = (CellLayout2) v.getParent();
            if (parent != null) {
                parent.removeView(v);

                Workspace workspaceView = getWorkspaceView();
                int childIndex = workspaceView.indexOfChild(parent);

                // Auto-arrange compacts a screen after the default screen when a drag is in
                // progress or the screen has no items left. arrangeItems gets true when that
                // screen is the one showing.
                if ((dragController.isDragging() || !workspaceView.hasItemsOnScreen(childIndex))
                        && LauncherPreferences.isAutoArrange(this)
                        && childIndex > workspaceView.getDefaultScreen()) {
                    ((WorkspaceCellLayout) parent).arrangeItems(workspaceView.getCurrentScreen() == workspaceView.indexOfChild(parent));
                }
            }
            removed = true;
        } else if (parentContainer == -101L &&
                v.getTag() == itemInfo && v instanceof IconView) {
            getDockbar().removeItemAt(v);
            removed = true;
        }
        if (removed && v instanceof DragTarget) {
            dragController.removeDropTarget((DragTarget) v);
        }
    }

    public static void resizeWidget(Launcher launcher, AppWidgetHostView widgetView, int spanX, int spanY) {
        launcher.resizeWidgetToCells(widgetView, spanX, spanY);
    }

    public static void broadcastWidgetSize(Launcher launcher, Context context, AppWidgetProviderInfo widgetInfo, int widgetId, int spanX, int spanY) {
        launcher.sendWidgetSizeBroadcast(context, widgetInfo, widgetId, spanX, spanY);
    }

    public static void configureWidget(Launcher launcher, Intent data) {
        launcher.handleWidgetConfigure(data);
    }

    public static void handleWidgetPick(Launcher launcher, Intent data) {
        configureWidget(launcher, data);
    }

    public static void detachItemView(Launcher launcher, View v, ListItem itemInfo, long parentContainer) {
        launcher.removeItemFromParent(v, itemInfo, parentContainer);
    }

    public static void onFolderOpened(Launcher launcher, View v, ListItem itemInfo, long parentContainer) {
        detachItemView(launcher, v, itemInfo, parentContainer);
    }

    public static void updateLocaleConfiguration(Launcher launcher, boolean markReload) {
        launcher.checkLocaleChange(markReload);
    }

    public static void setLoadingState(Launcher launcher, boolean markReload) {
        updateLocaleConfiguration(launcher, markReload);
    }

    private void addItemToWorkspace(ListItem item) {
        Workspace workspace = this.workspace;
        // The left-screen count is subtracted and then added back, so item.screen keeps its value.
        item.screen = item.screen - Workspace.getLeftScreenCount() + Workspace.getLeftScreenCount();
        allItems.add(item);
        // Item types 0 and 1 become shortcut views and type 2 becomes a folder icon, each 1x1. Any
        // other type is recorded in allItems but gets no view. Views are inflated against the
        // current screen even when they go to another screen.
        switch (item.itemType) {
            case 0:
            case 1:
                workspace.addInScreen(createShortcutViewForCurrentPage((AppShortcut) item), item.screen, item.cellX, item.cellY, 1, 1, false);
                break;
            case 2:
                workspace.addInScreen(UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), (ItemGroup) item), item.screen, item.cellX, item.cellY, 1, 1, false);
                break;
            default:
                break;
        }
        workspace.requestLayout();
    }

    /**
     * Cancels notifications, finishes unless keepActivity is set, then either restarts the process
     * or kills it. finish() only schedules teardown, so the kill that follows can end the process
     * before onDestroy runs.
     */
    private void finishOrKill(boolean keepActivity, boolean restartLauncher) {
        NotificationHelper.cancelAll(this);
        if (!keepActivity) {
            finish();
        }
        if (restartLauncher) {
            PermissionChecker.restartProcess(this);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Applies a settings change. Nothing happens unless icons, the workspace or the theme changed.
     * With reloadData a fresh loading dialog replaces any old one and the model rebinds;
     * onBindComplete's message 0 closes the dialog. Icon or workspace changes reset the dockbar
     * layout and the icon bitmap caches, and icon changes also reset the renderer caches, the
     * dockbar background, the indicator and the search-bar inset.
     */
    private void applyEditMode(boolean iconsUpdated, boolean cellsChanged, boolean workspaceChanged,
                               boolean themeUpdated, boolean reloadData) {
        if (iconsUpdated || workspaceChanged || themeUpdated) {
            if (reloadData) {
                if (loadingDialog != null) {
                    DialogUtils.dismissDialog(loadingDialog, this);
                }
                loadingDialog = DialogUtils.createDialog(this, getString(R.string.ai), true, false);
            }

            if (iconsUpdated || workspaceChanged) {
                dockbar.resetLayout();
                IconBitmapCache.getInstance(this).clear();
                IconLoader.clear();
            }

            if (iconsUpdated) {
                resetIconCaches();
                applyDockbarBackground();
                screenIndicator.refresh();
                if (searchBar != null) {
                    searchBar.applyTopInset(AnimFlags.searchBarMode);
                }
            }

            // An open folder is closed with animation before the rebind replaces the views under
            // it.
            updateActiveFolder(true);

            if (reloadData) {
                // bindPending is set before the reload starts, so isBusy and isTransitionBlocked
                // return true until onBindComplete.
                bindPending = true;
                modelLoader.reloadWithHandler(this, handler, true);
            }
        }
    }

    /**
     * Tells whether rect, in cell units, overlaps any child on the given screen other than the one
     * with excludeItemId. Rect.intersect clips rect when it returns true, but the method returns
     * at once in that case, so rect is changed only when the answer is true.
     */
    private boolean isRectOccupied(int screenIndex, long excludeItemId, Rect rect) {
        CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(screenIndex);
        Rect occupiedRect = new Rect();
        int childCount = cellLayout.getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = cellLayout.getChildAt(index);
            ListItem itemInfo = (ListItem) child.getTag();

            // An untagged child counts as occupied.
            if (itemInfo == null) return true;

            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            if (itemInfo.id != excludeItemId) {
                // Rectangles are in cell units with an exclusive right and bottom. Example: cellX
                // 1 with spanX 2 covers columns 1 and 2.
                occupiedRect.set(params.cellX,
                                params.cellY,
                                params.cellX + params.spanX,
                                params.spanY + params.cellY);
                if (rect.intersect(occupiedRect)) return true;
            }
        }
        return false;
    }

    /**
     * Places a widget from its ItemInfo on the current screen. It gets a view, finds a vacant
     * cell, preferring cellInfo's cell when given, writes it into tempCoords and binds there. It
     * returns false when no view can be made or no cell fits.
     */
    private boolean placeShortcut(ItemInfo itemInfo, CellInfo cellInfo) {
        TouchAwareWidget shortcutView = itemInfo.getView(this);
        if (shortcutView == null) return false;
        int[] spanArray = {shortcutView.getSpanX(), shortcutView.getSpanY()};
        int[] tempCoordinates = this.tempCoords;
        if (!placeCellAt(tempCoordinates, spanArray[0], spanArray[1],
                cellInfo == null ? -1 : cellInfo.cellX,
                cellInfo != null ? cellInfo.cellY : -1)) {
            return false;
        }
        return placeItemView(itemInfo, shortcutView, tempCoordinates);
    }

    public static boolean checkRectOccupied(Launcher launcher, int screenIndex, long excludeItemId, Rect rect) {
        return launcher.isRectOccupied(screenIndex, excludeItemId, rect);
    }

    /**
     * Returns whether a desktop widget of this type already exists; when one does, it has been
     * scrolled to or flashed.
     */
    public static boolean focusWidget(Launcher launcher, ItemInfo itemInfo) {
        return focusExistingShortcut(launcher, itemInfo);
    }

    public static boolean isRoomForItem(Launcher launcher, ItemInfo itemInfo) {
        return focusWidget(launcher, itemInfo);
    }

    public static boolean addWidget(Launcher launcher, ItemInfo itemInfo, CellInfo cellInfo) {
        return launcher.placeShortcut(itemInfo, cellInfo);
    }

    public static boolean placeItem(Launcher launcher, ItemInfo itemInfo, CellInfo cellInfo) {
        return addWidget(launcher, itemInfo, cellInfo);
    }

    /**
     * Finds a vacant cell on the current screen and writes it into cellXY. On an auto-arranged
     * screen after the default, a 1x1 item gets cellX -1 and targetY stays -1, so the requested
     * cell is dropped. Elsewhere the given cellX and cellY are passed on. Failure shows the
     * no-room toast and returns false.
     */
    private boolean placeCellAt(int[] cellXY, int spanX, int spanY, int cellX, int cellY) {
        int targetY = -1;
        int currentScreen = workspace.getCurrentScreen();
        CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(currentScreen);
        if (LauncherPreferences.isAutoArrange(this)
                && spanX == 1
                && spanY == 1
                && currentScreen > workspace.getDefaultScreen()) {
            cellX = -1;
        } else {
            targetY = cellY;
        }
        if (!cellLayout.findVacantCell(cellXY, spanX, spanY, cellX, targetY)) {
            ToastUtils.showToast(this, R.string.br, 0);
            return false;
        }
        return true;
    }

    private void startPagerService() {
        try {
            // Any exception from starting the service is dropped, so a service that cannot start
            // does not stop the launcher from starting.
            startService(new Intent(this, PagerService.class));
        } catch (Exception ignored) {
        }
    }

    private void resetIconCaches() {
        IconLoader.clear();
        IconRenderer.resetTextColor();
        IconRenderer.resetTextSizeCache();
        IconRenderer.resetIconSizeType();
    }

    private void registerSettingsObserver() {
        ContentResolver contentResolver = getContentResolver();
        settingsObserver = new LauncherContentObserver(this);
        contentResolver.registerContentObserver(modelLoader.getContentUri(), true, settingsObserver);
    }

    private void startAppWidgetListening() {
        appWidgetHost.startListening();
    }

    private void releaseItems() {
        for (ListItem item : allItems) item.release();
    }

    /**
     * Called from onLowMemory on older platforms and from onTrimMemory at level 40 or above. It
     * drops the workspace view caches and the cached blurred wallpaper.
     */
    private void trimWorkspaceMemory() {
        if (workspace != null) {
            workspace.clearViewCaches(true, !isWorkspaceReady(), true);
        }
        WallpaperBlur.clearCachedWallpaper(this);
    }

    /**
     * A UserFolder2 opens as an IntegrateFolder and any other group opens as a UserFolder. Both
     * are opened right after creation, with mode passed through unchanged.
     */
    private WorkItem createFolderInstance(ItemGroup folderItem, int mode) {
        WorkItem folder;
        if (folderItem instanceof UserFolder2) {
            folder = IntegrateFolder.create(this, folderItem, mode);
            folder.open();
        } else {
            UserFolder userFolder = UserFolder.create(this, folderItem, mode);
            folder = userFolder;
            userFolder.open();
        }
        return folder;
    }

    public static void saveLocalePreferences(Context context, LoadResult info) {
        writeLocalePreferences(context, info);
    }

    public static void applyResult(Context context, LoadResult info) {
        saveLocalePreferences(context, info);
    }

    /**
     * Inflates the layout and wires the views to the shared DragController, so onCreate must
     * create dragController before calling it. The controller's registrations are cleared first so
     * a repeated call does not register anything twice. The drop targets are the workspace, the
     * dockbar and the delete zone. The drag listeners are the drag layer, the delete zone, the
     * workspace and the search bar.
     */
    private void setupViews(Intent intent) {
        setContentView(R.layout.w);
        final DragController dragController = this.dragController;

        dragController.clearDragListeners();
        dragController.clearDropTargets();
        dragController.clearScrollViews();

        dragLayer = (DragLayer) findViewById(R.id.cn);
        dragLayer.setDragController(dragController);
        dragLayer.setLauncher(this);

        contentLayer = dragLayer;

        this.workspace = (Workspace) dragLayer.findViewById(R.id.co);
        final Workspace workspace = this.workspace;
        workspace.setHapticFeedbackEnabled(false);

        screenIndicator = (ScreenIndicator) dragLayer.findViewById(R.id.au);
        // The indicator starts from the workspace's screen count and current screen, and its
        // listener turns indicator input into workspace moves.
        screenIndicator.setup(1, 0, workspace.getScreenCount(),
                workspace.getCurrentScreen(), new WorkspaceScreenListener(this, workspace));

        workspace.setScreenIndicator(screenIndicator);

        bottomBar = dragLayer.findViewById(R.id.cq);

        this.dockbar = (WorkspaceDockbar) dragLayer.findViewById(R.id.cr);
        this.dockbar.setVisibility(View.VISIBLE);

        this.searchBar = (SearchDropTargetBar) dragLayer.findViewById(R.id.cp);
        final SearchDropTargetBar searchBar = this.searchBar;
        searchBar.setLauncher(this);
        final WorkspaceDockbar dockbar = this.dockbar;
        workspace.setDragController(dragController);
        workspace.setLauncher(this);

        dockbar.setDragController(dragController);
        dockbar.setLauncher(this);

        dragController.setScrollView((DragScrollListener) workspace);
        dragController.setMoveTarget((View) workspace);
        dragController.addDropTarget((DragTarget) workspace);
        dragController.addDropTarget((DragTarget) dockbar);

        this.deleteZone = (DeleteZone) dragLayer.findViewById(R.id.bz);
        final DeleteZone deleteZone = this.deleteZone;

        deleteZone.setLauncher(this);
        deleteZone.setDragController(dragController);
        dragController.addDragListener(dragLayer);
        dragController.addDragListener((DragEventListener) deleteZone);
        dragController.addDragListener((DragEventListener) this.workspace);
        dragController.addDropTarget((DragTarget) deleteZone);
        dragController.addDragListener((DragEventListener) searchBar);

        applyDockbarBackground();
    }

    public void removeWidgetOrShortcut(ShortcutItem3 item) {
        removeFromViewsAndWorkspace(item, true);
    }

    /**
     * With removeFromFolder set, the item leaves the folder whose id is its container, the folder
     * icon is redrawn and the stored row is deleted. The view is detached and the item dropped
     * from allItems and itemViews only when a view exists.
     */
    private void removeFromViewsAndWorkspace(ShortcutItem3 item, boolean removeFromFolder) {
        if (item == null) return;
        if (removeFromFolder) {
            UserFolder2 folder = itemsById.get(item.container);
            if (folder != null) {
                folder.removeItem(item);
                if (folder.getFolderIcon() != null) {
                    folder.getFolderIcon().invalidate();
                }
            }
            FolderUtils.deleteItem(this, item);
        }
        TouchAwareWidget view = item.getWidgetInfo();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            detachShortcut(item);
        }
    }

    public static boolean isNeedsReload(Launcher launcher) {

        return launcher.needsReload;
    }

    /**
     * Looks through itemViews for a desktop widget whose shortcutType equals itemInfo.id. On
     * another screen it scrolls there and posts an ItemRevealTask after 100 ms, once the scroll
     * has begun. On the current screen it shows a toast with the label and plays the flash
     * animation. It returns true when a match was found.
     */
    private static boolean focusExistingShortcut(Launcher launcher, ItemInfo itemInfo) {

        TouchAwareWidget match = null;

        for (TouchAwareWidget view : launcher.getItemViewList()) {
            if (view == null) continue;
            if (view.getWidgetData() == null) continue;

            if (view.getWidgetData().container == -100L
                    && view.getWidgetData().shortcutType == itemInfo.id) {
                match = view;
                break;
            }
        }
        if (match != null) {
            if (match.getWidgetData().screen != launcher.getWorkspaceView().getCurrentScreen()) {
                launcher.getWorkspaceView().scrollToScreen(match.getWidgetData().screen);
                launcher.getLauncherHandler().postDelayed(new ItemRevealTask(launcher, itemInfo, match), 100L);
            } else {
                ToastUtils.showText(launcher, launcher.getString(R.string.eo, itemInfo.getLabel()));
                match.startAnimation(AnimationUtils.loadAnimation(launcher, R.anim.a));
            }
            return true;
        }
        return false;
    }

    /**
     * When category folders are on, this files app shortcuts into folders and returns what should
     * still be placed. The result keeps non-shortcuts, placeholders, uncategorized shortcuts and
     * each newly created folder once; shortcuts added to existing folders are left out. Example:
     * [A cat 3, B cat 3, W widget] with no folder for 3 gives [F, W]: A creates F, B finds F by
     * position, and W passes through. isAdded is not read.
     */
    private List<? extends ListItem> filterAndFoldItems(List<? extends ListItem> items, boolean isAdded) {
        boolean foldByCategory = LauncherPreferences.isAutoCategoryFolderEnabled(this);
        List<? extends ListItem> result = items;
        if (foldByCategory) {
            List<ListItem> filteredItems = new ArrayList<ListItem>();
            List<UserFolder2> changedFolders = new ArrayList<UserFolder2>();
            Map<AppShortcut, UserFolder2> shortcutFolderMap = new LinkedHashMap<AppShortcut, UserFolder2>();
            List<UserFolder2> createdFolders = new ArrayList<UserFolder2>();
            for (ListItem item : items) {
                if (!(item instanceof AppShortcut)) {
                    filteredItems.add(item);
                    continue;
                }
                AppShortcut shortcut = (AppShortcut) item;
                if (shortcut.isPlaceholder()) {
                    filteredItems.add(shortcut);
                    continue;
                }
                UserFolder2 folder = getOrCreateFolder(shortcut, createdFolders);
                if (folder == null) {
                    filteredItems.add(item);
                    continue;
                }
                shortcutFolderMap.put(shortcut, folder);
                // A new folder is returned in place of its shortcuts, since it still needs a cell.
                // An existing folder only needs its icon redrawn.
                if (createdFolders.contains(folder)) {
                    if (!filteredItems.contains(folder)) {
                        filteredItems.add(folder);
                    }
                    continue;
                }
                if (!changedFolders.contains(folder)) {
                    changedFolders.add(folder);
                }
            }
            if (changedFolders.size() > 0) {
                for (UserFolder2 folder : changedFolders) {
                    if (folder.getFolderIcon() != null) {
                        folder.getFolderIcon().invalidate();
                    }
                }
            }
            // The map keeps insertion order, so FolderLinkRunnable links shortcuts to folders in
            // the order they arrived. Both runnables are posted, so they run after this bind call
            // returns.
            if (shortcutFolderMap.size() > 0) {
                handler.post(new FolderLinkRunnable(this, shortcutFolderMap));
            }
            if (createdFolders.size() > 0 || changedFolders.size() > 0) {
                handler.post(new FolderIconsRefreshRunnable(this));
            }
            result = filteredItems;
        }
        return result;
    }

    public static LauncherModel getDataModel(Launcher launcher) {

        return launcher.modelLoader;
    }

    /**
     * Reads locale, mcc and mnc in the order writeLocalePreferences writes them. A missing file or
     * a short read leaves the remaining fields of info untouched. Only unexpected throwables are
     * logged.
     */
    private static void readLocalePreferences(Context context, LoadResult info) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput("launcher.preferences"));
            info.locale = in.readUTF();
            info.mcc = in.readInt();
            info.mnc = in.readInt();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Throwable e) {
            ErrorLogger.logErrorWithCause("Launcher.Launcher", "Failed to read the configuration", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Flag 1 finishes the activity and kills the process, while flags 2 and 17 keep the activity
     * and restart the process. A true return tells onNewIntent and onStart to stop.
     */
    private boolean handleFlagIntent(Intent intent) {
        int flag = intent.getIntExtra("flag", 0);

        if (flag == 1) {
            finishOrKill(false, false);
            return true;
        } else if (flag == 2) {
            finishOrKill(true, true);
            return true;
        } else if (flag == 17) {
            finishOrKill(true, true);
            return true;
        }
        return false;
    }

    public static FinishAwareHandler getHandler(Launcher launcher) {

        return launcher.handler;
    }

    /**
     * Stores the snapshot for readLocalePreferences. After an I/O error the file is deleted, so no
     * half-written file remains to be read.
     */
    private static void writeLocalePreferences(Context context, LoadResult cfg) {
        DataOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any earlier file.
            out = new DataOutputStream(context.openFileOutput("launcher.preferences", Context.MODE_PRIVATE));
            out.writeUTF(cfg.locale);
            out.writeInt(cfg.mcc);
            out.writeInt(cfg.mnc);
            out.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            try {
                context.getFileStreamPath("launcher.preferences").delete();
            } catch (Exception ignored) {
            }
        } catch (Throwable e) {
            ErrorLogger.logErrorWithCause("Launcher.Launcher", "Failed to write the configuration", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Turns a request flag into an action. 9 means the workspace changed, 4 that icons were
     * updated and 14 that the theme changed. 11 checks the default home app, 12 posts the database
     * upgrade and 13 dismisses the guide. applyEditMode is always called but does nothing unless
     * one of its three change flags is set. Flag 19 finishes a restore.
     */
    private void handleRequestFlags(Intent intent) {
        int flag = intent.getIntExtra("flag", 0);

        boolean iconsUpdated = false;
        boolean workspaceChanged = false;
        boolean themeUpdated = false;

        if (flag == 9) {
            workspaceChanged = true;
        } else if (flag == 4) {
            iconsUpdated = true;
        } else if (flag == 11) {
            sendBroadcast(new Intent("com.calmetor.launcher.action.FORCE_HIDE"));
            ResolveInfo defaultHome = PermissionChecker.getDefaultHome(getApplicationContext());
            // The launcher counts as the default home only when the resolved home activity belongs
            // to the launcher's own package.
            boolean isDefaultLauncher = defaultHome != null
                    && "com.calmetor.launcher"
                    .equals(defaultHome.activityInfo.applicationInfo.packageName);

            if (!isDefaultLauncher) {
                HomeLauncherHelper.probeHomeResolution(this, true);
                needsHomeHint = true;
            } else {
                needsHomeHint = false;
                ToastUtils.showShortToast(this, R.string.c6);
            }
        } else if (flag == 14) {
            themeUpdated = true;
        } else if (flag == 12) {
            handler.post(new DatabaseUpgradeRunnable(this));
        } else if (flag == 13) {
            HintManager.dismissGuide(this);
        }

        applyEditMode(iconsUpdated, false, workspaceChanged, themeUpdated, true);
        if (flag == 19) {
            LauncherPreferences.setPendingRestore(this, false);
            LauncherPreferences.applyRestore(this);
        }
    }

    /**
     * When the provider has a configure activity, it is launched for request 7. Otherwise the
     * method calls onActivityResult(7, -1, data) itself, which is RESULT_OK, so the widget is
     * bound without a configure step.
     */
    private void handleWidgetConfigure(Intent dataIntent) {
        int appWidgetId = dataIntent.getIntExtra("appWidgetId", -1);
        AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (widgetInfo != null && widgetInfo.configure != null) {
            Intent configureIntent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            configureIntent.setComponent(widgetInfo.configure);
            configureIntent.putExtra("appWidgetId", appWidgetId);
            launchIntentForResult(configureIntent, 7);
        } else {
            onActivityResult(7, -1, dataIntent);
        }
    }

    public static void runPendingStartup(Launcher launcher) {
        launcher.finishPendingWork();
    }

    /**
     * Compares the current locale string, mcc and mnc with the static snapshot. Example: en_US
     * becoming fr_FR, or mcc 310 becoming 234, counts as a change. The snapshot is updated in
     * place and written on a background ResultThread. needsReload is set only when markReload is
     * true.
     */
    private void checkLocaleChange(boolean markReload) {
        boolean changedLocale = false;
        if (localeConfig == null) {
            new LoadTask2(this).execute(new Void[0]);
        } else {
            Configuration configuration = getResources().getConfiguration();
            String oldLocale = localeConfig.locale;
            String currentLocale = configuration.locale.toString();
            int oldMcc = localeConfig.mcc;
            int currentMcc = configuration.mcc;
            int oldMnc = localeConfig.mnc;
            int currentMnc = configuration.mnc;
            if (!currentLocale.equals(oldLocale) || currentMcc != oldMcc || currentMnc != oldMnc) {
                changedLocale = true;
            }
            if (changedLocale) {
                localeConfig.locale = currentLocale;
                localeConfig.mcc = currentMcc;
                localeConfig.mnc = currentMnc;
                if (markReload) {
                    needsReload = true;
                }
                LoadResult writePrefs = localeConfig;
                new ResultThread(this, "WriteLocaleConfiguration", writePrefs)
                           .start();
            }
        }
    }

    public static LauncherBadgeUpdater getBadgeUpdater(Launcher l) {
        return l.badgeUpdater;
    }

    /**
     * Applies a folder-edit result (request 19). With target type 0 the folder is looked up by id,
     * and an unknown id shows the market app chooser instead. Any other type does nothing. A
     * different open folder is closed, a folder view in mode 3 is made when none is open, and the
     * removed intents, shortcut ids and widget ids are passed to it; missing lists count as empty.
     */
    private void handleFolderIntent(Intent data) {
        ArrayList<Intent> itemsToRemove = data.getParcelableArrayListExtra("intent_list");
        Long pageKey = data.getLongExtra("intent_target", 0L);
        ItemGroup targetFolder;
        if (data.getIntExtra("intent_target_type", 0) == 0) {
            targetFolder = itemsById.get(pageKey);
            if (targetFolder == null) {
                showMarketApps();
                return;
            }
        } else {
            targetFolder = null;
        }
        if (targetFolder != null) {
            WorkItem openFolder = workspace.getOpenFolder();
            if (openFolder != null && openFolder.getFolder() != targetFolder) {
                openFolder.closeFolder();
                openFolder = null;
            }
            boolean wasOpen = openFolder != null;
            if (openFolder == null) {
                if (targetFolder instanceof UserFolder2) {
                    openFolder = IntegrateFolder.create(this, targetFolder, 3);
                } else {
                    openFolder = UserFolder.create(this, targetFolder, 3);
                }
            }
            ArrayList appIdsExtra = (ArrayList) data.getExtra("intent_shortcut_id_list");
            List appIDs = appIdsExtra == null ? Collections.emptyList() : appIdsExtra;
            List widgetIdsExtra = (ArrayList) data.getExtra("intent_widget_id_list");
            List widgetIDs = widgetIdsExtra == null ? Collections.emptyList() : widgetIdsExtra;
            boolean flipped = data.getBooleanExtra("EXTRA_ORIENTATION_EVER_CHANGED", false);
            openFolder.onItemsRemoved(itemsToRemove, appIDs, widgetIDs);
            // Only when the folder was not already open, the orientation never changed, it still
            // has items and it is a UserFolder2 is a RunnableTask posted with the folder view.
            if (!wasOpen && !flipped &&
                    !targetFolder.getItems().isEmpty() &&
                    targetFolder instanceof UserFolder2) {
                handler.post(new RunnableTask(this, openFolder));
            }
        }
    }

    /**
     * Returns true when a folder or the search popup is open, whether or not closeNow is set. An
     * open folder is closed without animation.
     */
    private boolean handleHomeKeyOrDialog(boolean closeNow) {
        boolean handled = true;
        if (getOpenFolder() != null) {
            if (closeNow) {
                updateActiveFolder(false);
            }
        } else if (SearchPopupManager.isShowing()) {
            if (closeNow) {
                SearchPopupManager.dismissPopup(true, true);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public static ArrayList getItemViews(Launcher launcher) {

        return launcher.itemViews;
    }

    /**
     * Syncs the model to a full component list (request 20). Entries whose component is missing
     * from the list are removed, and list components unknown to the model are added. A shortcut
     * that lands in both the remove and update sets cancels out of both. Removed shortcuts are
     * sorted by title, get id -1 and go to placeItemsOnScreen. Updated ones get a cleared position
     * and id -1 and go to bindAppsRemoved.
     */
    private void handleShortcutList(Intent intent) {
        ArrayList<Intent> intentList = intent.getParcelableArrayListExtra("intent_list");
        Map<ComponentName, Intent> intentMap = new LinkedHashMap<ComponentName, Intent>();
        for (Intent currentIntent : intentList) {
            intentMap.put(currentIntent.getComponent(), currentIntent);
        }
        List<ShortcutEntry> shortcutEntries = modelLoader.items;
        List<ShortcutEntry> shortcutsToRemove = new ArrayList<ShortcutEntry>();
        // Map.remove both tests and consumes, so the map ends up holding only components the model
        // did not have yet.
        for (ShortcutEntry shortcutEntry : shortcutEntries) {
            if (intentMap.remove(shortcutEntry.intent.getComponent()) == null) {
                shortcutsToRemove.add(shortcutEntry);
            }
        }
        List<AppShortcut> toRemove = new ArrayList<AppShortcut>();
        List<AppShortcut> toUpdate = new ArrayList<AppShortcut>();
        for (ShortcutEntry shortcutEntry : shortcutsToRemove) {
            modelLoader.removeComponent(shortcutEntry.intent.getComponent(), false);
            AppShortcut appShortcut = (AppShortcut) modelLoader.findItemByIntent(shortcutEntry.intent);
            if (appShortcut != null) {
                if (toUpdate.contains(appShortcut)) {
                    toUpdate.remove(appShortcut);
                    continue;
                }
                if (!toRemove.contains(appShortcut)) {
                    ItemDbHelper.clearPosition(appShortcut);
                    toRemove.add(appShortcut);
                }
            }
        }
        Map<ComponentName, ItemSource> existingSources = new HashMap<ComponentName, ItemSource>();
        for (ItemSource source : modelLoader.getSortedItems()) {
            existingSources.put(source.getIntent().getComponent(), source);
        }
        // Each new component has its new-app marker cleared before it is matched against existing
        // shortcuts.
        for (Intent currentIntent : intentMap.values()) {
            ShortcutEntry newEntry = new ShortcutEntry();
            newEntry.intent = currentIntent;
            modelLoader.addItem(newEntry, false, true);
            if (newEntry.intent != null && newEntry.intent.getComponent() != null) {
                removeComponentCache(newEntry.intent.getComponent());
            }
            AppShortcut shortcut = (AppShortcut) existingSources.get(newEntry.intent.getComponent());
            if (shortcut != null) {
                if (toRemove.contains(shortcut)) {
                    toRemove.remove(shortcut);
                    continue;
                }
                if (!toUpdate.contains(shortcut)) {
                    toUpdate.add(shortcut);
                }
            }
        }
        Collections.sort(toRemove, LauncherModel2.TITLE_COMPARATOR);
        for (AppShortcut shortcut : toRemove) {
            shortcut.id = -1L;
            ((LauncherModel2) modelLoader).removeFromModel(shortcut, false);
        }
        for (AppShortcut shortcut : toUpdate) {
            ((LauncherModel2) modelLoader).updateItem(shortcut, false, true);
            ItemDbHelper.clearPosition(shortcut);
            shortcut.id = -1L;
        }
        if (!toUpdate.isEmpty()) {
            bindAppsRemoved(toUpdate, true);
        }
        if (!toRemove.isEmpty()) {
            placeItemsOnScreen(toRemove, false);
        }
    }

    /**
     * Sets AnimFlags.topInset. With fullInset it is 0 unless the status bar is transparent or
     * immersive mode is on, in which case it is the status-bar height; without fullInset it is
     * half that height. Example: a 48 px status bar gives 48 or 0 with fullInset, and 24 without.
     */
    private void updateIconSpacing(boolean fullInset) {
        AnimFlags.topInset = fullInset
                ? ((!LauncherPreferences.isTransparentStatusBar() && !LauncherPreferences.isImmersiveMode())
                ? 0
                : LayoutUtils.getStatusBarHeight(this))
                : LayoutUtils.getStatusBarHeight(this) / 2;
    }

    public static Workspace getWorkspace(Launcher l) {

        return l.workspace;
    }

    public static ItemChange getItemsById(Launcher launcher) {

        return launcher.itemsById;
    }

    public static AppWidgetHostWrapper getAppWidgetHost(Launcher launcher) {

        return launcher.appWidgetHost;
    }

    public static AppWidgetManager getAppWidgetManager(Launcher launcher) {

        return launcher.appWidgetManager;
    }

    public static int getPendingWidgetId(Launcher launcher) {

        return launcher.pendingWidgetId;
    }

    public static void restartAppWidgetListening(Launcher launcher) {
        launcher.startAppWidgetListening();
    }

    public static UnreadBadgeManager getUnreadBadgeManager(Launcher launcher) {

        return launcher.unreadBadgeManager;
    }


    public static Map getDisabledComponents(Launcher launcher) {
        return launcher.disabledComponents;
    }

    public static Timer getExpiryTimer(Launcher launcher) {

        return launcher.expiryTimer;
    }

    public static ListItem getDraggedItem(Launcher l) {

        return l.draggedItem;
    }

    public static DragOverlay getDragOverlay(Launcher l) {

        return l.dragOverlay;
    }

    public static boolean isDragInProgress(Launcher l) {

        return l.dragInProgress;
    }

    public boolean isWorkspaceReady() {
        return workspace != null;
    }

    /**
     * Idle means the workspace exists and the drag layer has no top view over it.
     */
    public boolean isWorkspaceIdle() {
        return    isWorkspaceReady()
                && getDragLayer().getTopView() == null;
    }

    public boolean hasOpenPopupsOrDialogs() {
        return !popupWindows.isEmpty() || !dialogs.isEmpty();
    }

    public void resetTempPosition() {
        lastTouchCell.cellX = -1;
        lastTouchCell.cellY = -1;
        lastTouchCell.spanX = -1;
        lastTouchCell.spanY = -1;
    }

    /**
     * Returns true when it marked the launcher for a reload on resume, which happens only while
     * paused and with no load marked as running. Each bind callback calls it.
     */
    public boolean markIdleSuspended() {
        if (paused && !workspaceLoading) {
            resumeFromIdle = true;
            return true;
        }
        return false;
    }

    @Override
    public int getCurrentPageIndex() {
        return workspace == null ? -1 : workspace.getCurrentScreen();
    }

    /**
     * First callback of a bind. It releases widget views and drops host views, clears the three
     * registries, unregisters every cell child that is a drop target and empties every screen.
     * This must run before bindItems, or old and new views would sit side by side.
     */
    @Override
    public void onModelReady() {
        for (ListItem item : allItems) {
            if (item instanceof ShortcutItem3) {
                if (((ShortcutItem3) item).widgetInfo != null) {
                    ((ShortcutItem3) item).widgetInfo.release(false);
                    ((ShortcutItem3) item).widgetInfo = null;
                }
            } else if (item instanceof AppWidgetItem) {
                ((AppWidgetItem) item).hostView = null;
            }
        }
        allItems.clear();
        itemViews.clear();
        itemsById.clear();
        markIdleSuspended();
        Workspace workspace = this.workspace;
        int screenCount = workspace.getChildCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(i);
            int childCount = cellLayout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = cellLayout.getChildAt(j);
                if (child instanceof DragTarget) {
                    dragController.removeDropTarget((DragTarget) child);
                }
            }
            cellLayout.removeAllViews();
        }
        searchBar.clearItems();
        searchBar.reset();
    }

    @Override
    public void onDataChanged() {
        SearchHelper.resetCache(this);
    }

    /**
     * Last callback of a bind. It refreshes the view caches and clears bindPending. Badge loading
     * stops.
     */
    @Override
    public void onBindComplete() {
        markIdleSuspended();
        if (isWorkspaceReady()) {
            workspace.clearViewCaches(true, false, false);
            workspace.invalidate();
        } else {
            workspace.clearViewCaches(true, true, false);
        }
        bindPending = false;
        needsWorkspaceReset = true;
        // Loading has ended: handler message 4 can now finish the first-start / upgrade work and
        // close its dialog; a reload's dialog (applyEditMode) is closed by message 0.
        needsReload = false;
        if (!handler.hasMessages(4)) {
            handler.sendEmptyMessage(0);
        }
        if (unreadBadgeManager != null) {
            unreadBadgeManager.setModelLoading(false);
        }
        // While message 4 is queued, finishPendingWork will show the guide or hints, so this path
        // skips them and neither runs twice.
        if (!paused && !handler.hasMessages(4)) {
            if (AnimFlags.showGuide) {
                triggerPendingAction();
            } else {
                HintManager.showHints(this);
            }
        }
    }

    public void onWorkspaceIdle() {
    }

    /**
     * Returns whether a resize overlay was active and has been cancelled. handleNewIntentFlags and
     * onKeyUp use it.
     */
    public boolean cancelDragIfPending() {
        if (dragInProgress) {
            cancelDragOverlay();
            return true;
        }
        return false;
    }

    /**
     * Clears the flag under the same lock that beginItemDrag uses. Then it stores the resized
     * item's final cell and spans under container -100 and removes the overlay from the drag
     * layer.
     */
    public void cancelDragOverlay() {
        synchronized (lock) {
            dragInProgress = false;
        }
        if (draggedItem != null) {
            FolderUtils.resizeItem(this, draggedItem, -100L, draggedItem.screen, draggedItem.cellX, draggedItem.cellY, draggedItem.spanX, draggedItem.spanY);
            draggedItem = null;
        }
        if (dragOverlay != null) {
            dragLayer.removeView(dragOverlay);
            dragOverlay = null;
        }
    }

    public boolean isFirstStartup() {
        return isFirstStart;
    }

    public FinishAwareHandler getLauncherHandler() {
        return handler;
    }

    /**
     * Lists activities in the app-market category and shows them in a chooser. The dialog is
     * registered so that Home or Back can close it. No dialog appears when none are found, and
     * every error is dropped.
     */
    public void showMarketApps() {
        Intent marketIntent = new Intent("android.intent.action.MAIN", null);
        marketIntent.addCategory("android.intent.category.APP_MARKET");
        try {
            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(marketIntent, 0);
            if (apps != null && apps.size() > 0) {
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                dialogBuilder.setTitle(R.string.e_);
                AppChooserAdapter adapter = new AppChooserAdapter(this, this, apps);
                dialogBuilder.setAdapter(adapter, new AppChooserClickListener(this, adapter, this));
                AlertDialog dialog = dialogBuilder.create();
                dialog.setOnCancelListener(new CancelItemListener(this, dialog));
                dialog.show();
                registerDialog(dialog);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The view is inflated against parent for its layout parameters but not attached. It is tagged
     * with its model and given the workspace click listener. A badge count appears only when
     * modelLoader.keyCounts has one for the intent's key.
     */
    public View createShortcutView(int layout, ViewGroup parent, AppShortcut shortcutInfo) {
        Shortcut shortcutView = (Shortcut) inflater.inflate(layout, parent, false);
        shortcutView.setTag(shortcutInfo);
        shortcutView.setOnClickListener(workspace.clickListener);
        shortcutView.setIcon(shortcutInfo.loadIcon(iconCache));
        shortcutView.setText(shortcutInfo.getTitle());
        if (shortcutInfo.intent != null) {
            Integer count = getBadgeCountFor(shortcutInfo.intent);
            if (count != null) {
                shortcutView.setValue(count);
            }
        }
        return shortcutView;
    }

    public View createShortcutViewForCurrentPage(AppShortcut item) {
        return createShortcutView(R.layout.as, (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), item);
    }

    @Override
    public Launcher getLauncher() {
        return this;
    }

    /**
     * Builds a desktop folder at the given cell. Non-placeholder app shortcuts are replaced by the
     * model's own instances when found by intent. The icon is added, the screen auto-arranged when
     * it lies after the default, the folder row saved and then registered by the id read after the
     * save. The children are handed to a BulkAddRunnable on DaemonHandler.
     */
    public UserFolderIcon createFolderIcon(String title, String key, int type, List<FolderChild> children, int screen, int cellX, int cellY) {
        UserFolder2 newFolder = new UserFolder2();
        newFolder.title = title;
        newFolder.titleResource = key;
        newFolder.container = -100L;
        newFolder.screen = screen;
        newFolder.cellX = cellX;
        newFolder.cellY = cellY;
        newFolder.setPosition(type);
        List<FolderChild> sortedChildren = new ArrayList<FolderChild>();
        for (FolderChild item : children) {
            if (item instanceof AppShortcut) {
                if (!item.isPlaceholder()) {
                    AppShortcut appShortcut = (AppShortcut) modelLoader.findItemByIntent(item.getIntent());
                    if (appShortcut != null) {
                        if (appShortcut.container == -100L) {
                            CellLayout2 originalLayout = (CellLayout2) workspace.getChildAt(appShortcut.screen);
                            if (originalLayout != null) {
                                View itemView = originalLayout.getChildAtCell(appShortcut.cellX, appShortcut.cellY);
                                if (itemView != null && itemView.getTag() == appShortcut) {
                                    workspace.getViewAt(appShortcut.screen, appShortcut.cellX, appShortcut.cellY);
                                }
                            }
                        }
                        sortedChildren.add(appShortcut);
                        newFolder.addItem(appShortcut);
                        continue;
                    }
                    sortedChildren.add(item);
                    newFolder.addItem(item);
                    continue;
                }
                sortedChildren.add(item);
                newFolder.addItem(item);
                continue;
            }
            // Children that are neither AppShortcut nor ShortcutItem3 are not added to the
            // folder.
            if (item instanceof ShortcutItem3) {
                sortedChildren.add(item);
                newFolder.addItem(item);
            }
        }
        UserFolderIcon folderIcon = UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(screen), newFolder);
        workspace.addInScreen(folderIcon, screen, cellX, cellY, 1, 1, isTransitionBlocked());
        if (LauncherPreferences.isAutoArrange(this) && screen > workspace.getDefaultScreen()) {
            ((WorkspaceCellLayout) workspace.getChildAt(screen)).arrangeItems(workspace.getCurrentScreen() == screen);
        }
        FolderUtils.saveItem(this, newFolder, -100L, screen, cellX, cellY, false);
        itemsById.put(newFolder.id, newFolder);
        DaemonHandler.post(new BulkAddRunnable(this, sortedChildren, newFolder));
        return folderIcon;
    }

    /**
     * Returns null when the intent is null, yields no badge key, or has no stored count.
     */
    public Integer getBadgeCountFor(Intent intent) {
        Integer count = null;
        if (intent != null) {
            BadgeKey key = BadgeKey.fromIntent(intent);
            if (key != null) {
                count = modelLoader.keyCounts.get(key);
            }
        }
        return count;
    }

    public UserFolder2 getFolderById(Long itemId) {
        return itemsById.get(itemId);
    }

    /**
     * Only Integer payloads are handled. The new item is bound with position 1, so
     * addSerializableItem accepts it only when it is removable. The method returns null otherwise.
     */
    public ShortcutItem3 createSerializedItem(Serializable item) {
        ShortcutItem3 shortcutItem;
        if (item instanceof Integer) {
            ShortcutItem3 newItem = new ShortcutItem3((Integer) item, item);
            shortcutItem = addSerializableItem(item, newItem, 1) ? newItem : null;
        } else {
            shortcutItem = null;
        }
        return shortcutItem;
    }

    public ShortcutItem3 createShortcutItem(Serializable item) {
        return createSerializedItem(item);
    }

    public ShortcutItem3 findWidgetItem(Serializable item) {
        return createSerializedItem(item);
    }

    /**
     * Asks for a page with room, trying other pages. On the current page it places at
     * lastTouchCell. Otherwise it scrolls there and places after 100 ms through a
     * ScreenSwitchRunnable.
     */
    public void placeOnCurrentPage(ItemInfo itemInfo) {
        int pageIndex = choosePageForDrop(-1, true, itemInfo.getSpanX(), itemInfo.getSpanY());
        if (pageIndex >= 0) {
            if (pageIndex == workspace.getCurrentScreen()) {
                placeShortcut(itemInfo, lastTouchCell);
            } else {
                workspace.scrollToScreen(pageIndex);
                handler.postDelayed(new ScreenSwitchRunnable(this, pageIndex, itemInfo), 100L);
            }
        }
    }

    public void addShortcutFromInfo(ItemInfo itemInfo) {
        placeOnCurrentPage(itemInfo);
    }

    /**
     * Creates a ShortcutItem3 for the widget and saves it at position on screen under container
     * -100. It records the item and the view in allItems and itemViews and attaches the view.
     * Listening starts at once, and a quick check runs only when that screen is showing.
     */
    public void bindShortcutView(ItemInfo itemInfo, TouchAwareWidget shortcutWidget, int[] position, int screen) {
        Integer id = itemInfo.id;
        ShortcutItem3 newItem = new ShortcutItem3(itemInfo.id, id);
        newItem.spanX = shortcutWidget.getSpanX();
        newItem.spanY = shortcutWidget.getSpanY();
        FolderUtils.saveItem(this, newItem, -100L, screen, position[0], position[1], false);
        allItems.add(newItem);
        itemViews.add(shortcutWidget);
        newItem.widgetInfo = shortcutWidget;
        newItem.widgetInfo.setTag(newItem);
        newItem.widgetInfo.setOnLongClickListener(workspace.longClickListener);
        newItem.widgetInfo.setDrawingCacheEnabled(true);
        newItem.widgetInfo.bindItem(newItem);
        workspace.addInScreen(newItem.widgetInfo, screen, position[0], position[1], newItem.spanX, newItem.spanY, isTransitionBlocked());
        newItem.widgetInfo.setListening(true);
        if (workspace.getCurrentScreen() == screen) {
            newItem.widgetInfo.scheduleQuickCheck();
        }
    }

    public void registerDialog(Dialog dialog) {
        dialogs.add(dialog);
    }

    /**
     * Launching a component ends its new-app marker. A null name is ignored.
     */
    public void removeComponentCache(ComponentName componentName) {
        if (componentName != null) {
            disabledComponents.remove(componentName);
        }
    }

    /**
     * The model update and the marker removal happen only when ActivityLauncher reports a
     * successful start.
     */
    public void launchIntentForResult(Intent intent, int requestCode) {
        if (intent != null && ActivityLauncher.launchActivityForResult(this, intent, requestCode)) {
            modelLoader.handleIntentUpdate(intent);
            removeComponentCache(intent.getComponent());
        }
    }

    public void startForResult(Intent intent, int requestCode) {
        launchIntentForResult(intent, requestCode);
    }

    /**
     * Custom-action shortcuts go to ShortcutUtils, and a handled one only updates the shortcut's
     * use record. One gallery component is redirected to another class of the same package. A
     * badge showing "!" is cleared: MMS actions clear the MMS key, and other sources are set to 0.
     * A null intent shows an error toast and stops there.
     */
    public void launchShortcut(Intent intent, Rect sourceBounds, View sourceView, AppShortcut appShortcut, ValueSource sourceBadge) {
        if (intent != null && "com.calmetor.launcher.custom_shortcut_action".equals(intent.getAction())) {
            boolean handled = ShortcutUtils.handleShortcutAction(this, sourceView,
                    intent.getType(), null, sourceBadge);
            if (handled) {
                appShortcut.touch();
                return;
            }
        } else if (intent != null && intent.getComponent() != null && "com.motorola.blurgallery".equals(intent.getComponent().getPackageName()) && "com.motorola.cgallery.SingleGroup".equals(intent.getComponent().getClassName())) {
            intent.setComponent(new ComponentName("com.motorola.blurgallery", "com.motorola.cgallery.Dashboard"));
        }
        ValueSource badgeSource = ShortcutUtils.resolveDragSource(sourceView, sourceBadge);
        if (badgeSource != null && "!".equals(badgeSource.getValue())) {
            String type = intent != null ? intent.getStringExtra("extra_action_type") : null;
            if ("mms".equals(type)) {
                updateBadge(new BadgeKey(BadgeType.MMS, null), 0);
            } else {
                badgeSource.setValue(Integer.valueOf(0));
            }
        }
        if (intent == null) {
            ToastUtils.showToast(this, R.string.gf, 0);
            ErrorLogger.logError("Launcher.Launcher", "Unable to launch start shortcut because intent is null.");
            return;
        }
        if (sourceBounds != null) {
            try {
                // Source bounds only tell the started activity where the launch began, so a
                // failure to set them is dropped and the launch goes ahead.
                intent.setSourceBounds(sourceBounds);
            } catch (Throwable th) {
            }
        }
        launchIntent(intent, appShortcut);
    }

    public void launchIntent(Intent intent, Object shortcutOrSource) {
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is added because the target activity must start in its own
            // task. On success the model records the launch and the new-app marker is cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ActivityLauncher.launchActivity(this, intent)) {
                modelLoader.handleIntentUpdate(intent);
                removeComponentCache(intent.getComponent());
            }
        }
    }

    /**
     * Starts resizing the tagged desktop item under the view. Only one resize runs at a time: the
     * check-and-set under lock returns early if one is active. The overlay gets the screen's
     * content area inside the padding and the item's current pixel bounds. Its validator and size
     * listener get the cell and step sizes, the item id and the view.
     */
    public void beginItemDrag(View dragView) {
        if (this.workspace != null) {
            synchronized (lock) {
                if (dragInProgress) {
                    return;
                }
                dragInProgress = true;
            }
            CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(workspace.getCurrentScreen());
            if (cellLayout != null) {
                draggedItem = (ListItem) dragView.getTag();
                long itemId = draggedItem.id;
                dragOverlay = new DragOverlay(this);


                int cellWidth = cellLayout.getCellWidth();
                int cellHeight = cellLayout.getCellHeight();
                // The distance from one cell to the next (cell plus gap), across and down: the
                // sizes below grow by it per extra span (CellLayout2's gaps do not swap).
                int gapX = cellWidth + cellLayout.getWidthGap();
                int gapY = cellHeight + cellLayout.getHeightGap();
                Rect contentRect = new Rect(cellLayout.getLeftPadding(),
                        cellLayout.getTopPadding(),
                        workspace.getWidth() - cellLayout.getRightPadding(),
                        workspace.getHeight() - cellLayout.getBottomPadding()
                );
                // The overlay size grows by one step per extra span. Example: cellWidth 100, gapX
                // 110, spanX 3 gives 320; x 2 gives an offset of 220.
                float rawWidth = cellWidth + (draggedItem.spanX - 1) * gapX;
                float rawHeight = cellHeight + (draggedItem.spanY - 1) * gapY;
                float offsetX = draggedItem.cellX * gapX;
                float offsetY = draggedItem.cellY * gapY;
                int[] originalXY = new int[]{1, 1};
                int[] originalSize = new int[]{1, 1};
                CellLayoutParams lp = (CellLayoutParams) dragView.getLayoutParams();
                RectF widgetRect = new RectF(offsetX, offsetY,
                        rawWidth + offsetX, rawHeight + offsetY);

                dragOverlay.setup(contentRect, widgetRect, cellWidth, cellHeight);

                dragLayer.addView(dragOverlay);
                dragOverlay.setOnValidateSizingRect(new SizingValidator(this, gapX, gapY, cellWidth, cellHeight));
                Rect hitRect = new Rect();
                dragOverlay.setOnSizeChangedListener(new SizeChangeListener(this,
                        cellWidth, gapX,
                        cellHeight, gapY,
                        hitRect, itemId,
                        originalSize, originalXY,
                        lp, dragView));
            }
        }
    }

    /**
     * Source bounds are the view's on-screen rectangle. Example: a view at (100, 200) that is 80
     * by 90 gives Rect(100, 200, 180, 290).
     */
    public void launchShortcutFromView(View sourceView, AppShortcut appShortcut) {
        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);
        Rect sourceBounds = new Rect(location[0], location[1], location[0] + sourceView.getWidth(), location[1] + sourceView.getHeight());
        launchShortcut(appShortcut.intent, sourceBounds, sourceView, appShortcut, null);
    }

    public void startShortcut(View sourceView, AppShortcut appShortcut) {
        launchShortcutFromView(sourceView, appShortcut);
    }

    public void launchShortcut(View sourceView, AppShortcut appShortcut) {
        launchShortcutFromView(sourceView, appShortcut);
    }

    public void putFolder(Long folderId, UserFolder2 folder) {
        itemsById.put(folderId, folder);
    }

    public void registerFolderById(Long folderId, UserFolder2 folder) {
        putFolder(folderId, folder);
    }

    /**
     * Builds a dock folder (container -101, screen 0) at dock slot position. prepareInsert runs
     * before the folder is added at that slot, and its children are then handed to an
     * AddItemsRunnable on DaemonHandler.
     */
    public void createFolderFromItems(String title, String key, int type, List<FolderChild> children, int position) {
        UserFolder2 newFolder = new UserFolder2();
        newFolder.title = title;
        newFolder.titleResource = key;
        newFolder.container = -101L;
        newFolder.screen = 0;
        newFolder.cellX = position;
        newFolder.cellY = 0;
        newFolder.setPosition(type);
        for (FolderChild child : children) {
            newFolder.addItem(child);
        }
        getDockbar().prepareInsert();
        UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), newFolder);
        getDockbar().addItemAt(newFolder.cellX, newFolder);
        DaemonHandler.post(new AddItemsRunnable(this, newFolder, position, children));
    }

    @Override
    public void bindDockbarItems(ArrayList<ListItem> items) {
        markIdleSuspended();
        dockbar.bindItems(items);
    }

    /**
     * Binds items from start up to end, not including end. Widgets and ShortcutItem3 items are
     * bound without saving, since they come from storage. Other items are added like
     * addItemToWorkspace, and layout is requested once at the end.
     */
    @Override
    public void bindItems(ArrayList<ListItem> items, int start, int end) {
        markIdleSuspended();
        Workspace workspace = this.workspace;
        for (; start < end; start++) {
            ListItem item = items.get(start);
            if (item instanceof AppWidgetItem) {
                addWidgetView((AppWidgetItem) item, false);
            } else if (item instanceof ShortcutItem3) {
                bindAppWidget((ShortcutItem3) item, false);
            } else {
                allItems.add(item);
                switch (item.itemType) {
                    case 0:
                    case 1:
                        workspace.addInScreen(createShortcutViewForCurrentPage((AppShortcut) item), item.screen, item.cellX, item.cellY, 1, 1, false);
                        break;
                    case 2:
                        workspace.addInScreen(UserFolderIcon.create(this, (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), (ItemGroup) item), item.screen, item.cellX, item.cellY, 1,
                                1, false);
                        break;
                    default:
                        break;
                }
            }
        }
        workspace.requestLayout();
    }

    public void applyShortcutRemoval(List<AppShortcut> toRemove) {
        ShortcutRemovalFilter filter = new ShortcutRemovalFilter(this, toRemove);
        if (workspace != null) {
            workspace.postToScreens(filter);
        }
        if (dockbar != null) {
            dockbar.applyFilter(filter);
        }
    }

    @Override
    public void bindPackageChanges(List<? extends ItemSource> addedOrModified, Map<ComponentName, ComponentName> mapping) {
        if (workspace != null) {
            workspace.refreshShortcuts(addedOrModified, mapping);
        }
        if (dockbar != null) {
            dockbar.updateShortcuts(addedOrModified, mapping);
        }
        if (getOpenFolder() != null) {
            if (getOpenFolder() instanceof IntegrateFolder) {
                ((IntegrateFolder) getOpenFolder()).refresh(true);
            } else {
                getOpenFolder().refresh();
            }
        }
    }

    /**
     * ItemPlacer picks a cell on the current screen, or on any screen when given -1. The item is
     * added to the workspace either way, but its new position is saved only when placement
     * succeeded.
     */
    public void placeItemsOnScreen(List<? extends ListItem> itemsToBind, boolean onCurrentScreen) {
        for (ListItem item : itemsToBind) {
            boolean success = ItemPlacer.placeItem(item, workspace, false, onCurrentScreen ? workspace.getCurrentScreen() : -1);
            addItemToWorkspace(item);
            if (success) {
                FolderUtils.moveItem(this, item, item.container, item.screen, item.cellX, item.cellY);
            }
        }
    }

    @Override
    public void bindWidgets(List<? extends ListItem> itemsToBind, boolean onCurrentScreen, boolean coldLoad) {
        // Any search popup is dismissed, and the items are folded into category folders before
        // they are placed.
        SearchPopupManager.dismissAll();
        placeItemsOnScreen(filterAndFoldItems(itemsToBind, coldLoad), onCurrentScreen);
    }

    public void bindShortcuts(List<? extends ListItem> itemsToBind, boolean onCurrentScreen, boolean coldLoad) {
        bindWidgets(itemsToBind, onCurrentScreen, coldLoad);
    }

    @Override
    public void bindFolders(Map<Long, UserFolder2> folderInfos) {
        markIdleSuspended();
        for (UserFolder2 folderInfo : folderInfos.values()) {
            if (folderInfo.getFolderIcon() != null) {
                folderInfo.getFolderIcon().invalidate();
            }
        }
        // putAll replaces entries with the same id, so a rebind overwrites stale folder objects.
        itemsById.putAll(folderInfos);
    }

    public void applyClickCallback(ClickCallback callback) {
        if (this.workspace != null) {
            this.workspace.applyIconTheme(callback);
        }
        if (this.dockbar != null) {
            this.dockbar.applyClickCallback(callback);
        }
        if (this.screenIndicator != null) {
            this.screenIndicator.applyClickCallback(callback);
        }
        if (searchBar != null) {
            searchBar.setDragController(callback);
        }
    }

    public void applyStyle(ClickCallback callback) {
        applyClickCallback(callback);
    }

    /**
     * A count of 0 removes the key, which hides the badge. Any other count stores it. The
     * workspace and the dockbar are both updated.
     */
    public void updateBadge(BadgeKey badgeKey, int count) {
        if (badgeKey != null) {
            if (count != 0) {
                modelLoader.keyCounts.put(badgeKey, count);
            } else {
                modelLoader.keyCounts.remove(badgeKey);
            }
            this.workspace.updateItemBadge(badgeKey, Integer.valueOf(count));
            if (this.dockbar != null) {
                dockbar.updateBadge(badgeKey, Integer.valueOf(count));
            }
        }
    }

    /**
     * When isRemoved is false, the item's view is found by container (a desktop cell or the
     * dockbar), detached, and its row deleted. When it is true, the item is only dropped from
     * allItems.
     */
    public void removeShortcutFromModel(AppShortcut appShortcut, boolean isRemoved) {
        allItems.remove(appShortcut);
        if (!isRemoved) {
            View view;
            if (appShortcut.getContainerId() == -100L) {
                view = ((CellLayout2) workspace.getChildAt(appShortcut.getScreen())).getChildAtCell(appShortcut.cellX, appShortcut.cellY);
            } else if (appShortcut.getContainerId() == -101L) {
                view = getDockbar().findViewForItem(appShortcut);
            } else {
                view = null;
            }
            if (view != null) {
                removeItemFromParent(view, appShortcut, appShortcut.getContainerId());
            }
            FolderUtils.deleteItem(this, appShortcut);
        }
    }

    public void removeShortcut(AppShortcut appShortcut, boolean isRemoved) {
        removeShortcutFromModel(appShortcut, isRemoved);
    }

    /**
     * Recreates a folder in its stored container: desktop folders at their screen and cell, dock
     * folders at their dock slot.
     */
    public void restoreFolder(UserFolder2 folderInfo) {
        if (folderInfo.getContainerId() == -100L) {
            createFolderIcon(folderInfo.getKey(), folderInfo.titleResource, folderInfo.getPosition(), folderInfo.getItems(),
                    folderInfo.getLocation().getScreen(), folderInfo.cellX, folderInfo.cellY);
        } else if (folderInfo.getContainerId() == -101L) {
            createFolderFromItems(folderInfo.getKey(), folderInfo.titleResource, folderInfo.getPosition(), folderInfo.getItems(),
                    folderInfo.cellX);
        }
    }

    /**
     * The source folder is removed without animation and its row deleted. Each child the target
     * lacks moves into it and its row gets the target's id; children the target already has are
     * deleted.
     */
    public void mergeFolders(UserFolder2 sourceFolder, UserFolder2 targetFolder) {
        removeFolder(sourceFolder, false, false);
        for (FolderChild item : sourceFolder.getItems()) {
            if (!targetFolder.hasMatchingItem((DesktopItem) item)) {
                targetFolder.addItem(item);
                FolderUtils.moveItemToFolder(this, (ListItem) item, targetFolder.id);
                continue;
            }
            FolderUtils.deleteItem(this, (ListItem) item);
        }
    }

    /**
     * Always removes the folder from both registries. Unless isRemoved is set, its view is found
     * by container and taken away, either shrunk by the listener or detached now, and its row
     * deleted.
     */
    public void removeFolder(UserFolder2 folderInfo, boolean isRemoved, boolean shouldAnimate) {
        itemsById.remove(Long.valueOf(folderInfo.getId()));
        allItems.remove(folderInfo);
        if (!isRemoved) {
            View view;
            if (folderInfo.getContainerId() == -100L) {
                CellLayout2 cellLayout = (CellLayout2) workspace.getChildAt(folderInfo.getScreen());
                view = cellLayout != null ? cellLayout.getChildAtCell(folderInfo.cellX, folderInfo.cellY) : null;
            } else if (folderInfo.getContainerId() == -101L) {
                view = getDockbar().findViewForItem(folderInfo);
            } else {
                view = null;
            }
            if (view != null) {
                if (shouldAnimate) {
                    // The shrink pivots at the view's centre
                    // over 300 ms. In this branch the view is not detached here. The database row
                    // is deleted right away in both branches.
                    Animation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrinkAnim.setDuration(300L);
                    shrinkAnim.setAnimationListener(new AnimationEndListener(this, view, folderInfo));
                    if (view.getParent() instanceof View) {
                        View parent = (View) view.getParent();
                        // While the shrink runs, a parent that is showing is marked not showing.
                        if (ViewUtils.isShowing(parent)) {
                            ViewUtils.setShowing(parent, false);
                        }
                    }
                    view.startAnimation(shrinkAnim);
                } else {
                    removeItemFromParent(view, folderInfo, folderInfo.getContainerId());
                }
            }
            FolderUtils.deleteItem(this, folderInfo);
        }
    }

    public void showFolder(UserFolder2 folderInfo, boolean isRemoved, boolean shouldAnimate) {
        removeFolder(folderInfo, isRemoved, shouldAnimate);
    }

    /**
     * An item inside a folder is revealed through its folder. For a desktop target the workspace
     * scrolls to its screen. When the item is the target, any open folder closes and the view
     * flashes. Otherwise an ItemRevealTask runs after 500 ms with the open folder, the folder and
     * the item.
     */
    public void revealItem(BaseItem2 item) {
        BaseItem2 target;
        if (item.container != -100L && item.container != -101L) {
            target = getFolderById(Long.valueOf(item.container));
        } else {
            target = item;
        }
        if (target != null) {
            WorkItem openFolder = workspace.getOpenFolder();
            View targetView = null;
            if (target.container == -100L) {
                int screenIndex = target.screen;
                Workspace workspaceView = getWorkspaceView();
                workspaceView.scrollToScreen(screenIndex);
                targetView = workspaceView.findViewWithTag(target);
            } else if (target.container == -101L) {
                targetView = getDockbar().findViewWithTag(target);
            }
            if (item == target) {
                if (targetView != null) {
                    if (openFolder != null) {
                        openFolder.closeFolder();
                    }
                    targetView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.a));
                }
            } else {
                handler.postDelayed(new ItemRevealTask(this, openFolder, target, item), 500L);
            }
        }
    }

    public void showItem(BaseItem2 item) {
        revealItem(item);
    }

    /**
     * The host id is deleted on a separate WidgetDeleteThread, off the calling thread. The model
     * is dropped from allItems and its host view reference cleared.
     */
    public void deleteWidget(AppWidgetItem widget) {
        int appWidgetId = widget.appWidgetId;
        AppWidgetHostWrapper host = this.appWidgetHost;
        if (host != null) {
            new WidgetDeleteThread(this, "deleteAppWidgetId", host, appWidgetId).start();
        }
        allItems.remove(widget);
        if (widget.hostView != null) {
            widget.hostView = null;
        }
    }

    /**
     * Creates the host view and adds it at the widget's stored screen and cell. If adding throws,
     * the view, the host id and the row are removed and a toast names the widget. The size is
     * reported only on success, and the position saved only with shouldSaveItem.
     */
    public void addWidgetView(AppWidgetItem widget, boolean shouldSaveItem) {
        markIdleSuspended();
        Workspace workspace = this.workspace;
        int widgetId = widget.appWidgetId;
        AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
        allItems.add(widget);
        widget.hostView = appWidgetHost.createView(this, widgetId, widgetInfo);
        widget.hostView.setAppWidget(widgetId, widgetInfo);
        widget.hostView.setTag(widget);
        try {
            workspace.addInScreen(widget.hostView, widget.screen, widget.cellX, widget.cellY, widget.spanX, widget.spanY, false);
        } catch (Exception error) {
            try {
                this.workspace.removeInScreen(widget.hostView, widget.screen);
            } catch (Exception ignored) {
            }
            deleteWidget(widget);
            FolderUtils.deleteItem(getApplicationContext(), widget);
            ToastUtils.showText(getApplicationContext(), getString(R.string.cq, widgetInfo.label));
            return;
        }

        workspace.requestLayout();
        resizeWidgetToCells(widget.hostView, widget.spanX, widget.spanY);

        if (shouldSaveItem) {
            FolderUtils.moveItem(getApplicationContext(), widget, widget.container, widget.screen, widget.cellX, widget.cellY);
        }
    }

    /**
     * release(true) is used for a single removal, where onModelReady uses release(false) for a
     * full rebind.
     */
    public void detachShortcut(ShortcutItem3 shortcutInfo) {
        allItems.remove(shortcutInfo);
        if (shortcutInfo.widgetInfo != null) {
            itemViews.remove(shortcutInfo.widgetInfo);
            shortcutInfo.widgetInfo.release(true);
            shortcutInfo.widgetInfo = null;
        }
    }

    public void removeWidgetItem(ShortcutItem3 shortcutInfo) {
        detachShortcut(shortcutInfo);
    }

    /**
     * A widget that matches the search bar's widget id while the search bar is pinned is shown by
     * the search bar instead. A widget whose view cannot be made is deleted along with its row.
     * Otherwise the view is bound, added on the desktop, and registered. A folder container
     * redraws its icon, and returns early, without saving, if the folder or icon is missing.
     */
    @Override
    public void bindAppWidget(ShortcutItem3 itemInfo, boolean shouldSaveItem) {
        if (searchBar != null && itemInfo.shortcutType == searchBar.widgetId && LauncherPreferences.isSearchBarClinged(this)) {
            searchBar.refreshVisibility();
        } else {
            TouchAwareWidget widgetView = null;
            ItemInfo appWidget = ItemInfo.findInfo(this, itemInfo.shortcutType);
            if (appWidget != null) {
                widgetView = appWidget.getView(this);
            }
            if (widgetView == null) {
                removeWidgetOrShortcut(itemInfo);
            } else {
                markIdleSuspended();
                itemInfo.widgetInfo = widgetView;
                itemInfo.widgetInfo.setTag(itemInfo);
                itemInfo.widgetInfo.setOnLongClickListener(workspace.longClickListener);
                itemInfo.widgetInfo.bindItem(itemInfo);
                if (itemInfo.container == -100L) {
                    workspace.addInScreen(widgetView, itemInfo.screen, itemInfo.cellX, itemInfo.cellY, itemInfo.spanX, itemInfo.spanY, false);
                }
                // Listening is switched off at bind. A quick check runs only for the screen that
                // is showing.
                widgetView.setListening(false);
                if (workspace.getCurrentScreen() == itemInfo.screen) {
                    widgetView.scheduleQuickCheck();
                }
                itemViews.add(widgetView);
                if (itemInfo.container == -100L) {
                    allItems.add(itemInfo);
                    workspace.requestLayout();
                } else if (itemInfo.container != -101L) {
                    UserFolder2 parentFolder = itemsById.get(itemInfo.container);
                    if (parentFolder == null || parentFolder.getFolderIcon() == null) {
                        return;
                    }
                    parentFolder.getFolderIcon().invalidate();
                }

                if (shouldSaveItem) {
                    FolderUtils.moveItem(getApplicationContext(), itemInfo, itemInfo.container, itemInfo.screen, itemInfo.cellX, itemInfo.cellY);
                }
            }
        }
    }

    /**
     * An attached folder is left as it is. Otherwise any open folder closes without animation
     * first, so at most one folder is open.
     */
    public void openFolder(ItemGroup folderInfo, int mode) {
        if (!folderInfo.isAttached()) {
            updateActiveFolder(false);
            createFolderInstance(folderInfo, mode);
        }
    }

    public void openFolderItem(ItemGroup folderInfo, int mode) {
        openFolder(folderInfo, mode);
    }

    /**
     * An empty or null title becomes "" and an unchanged one does nothing. A folder's
     * titleResource is cleared so its new key is shown, and the title is saved. During a pending
     * bind a folder rename restarts the loader. Otherwise the visible icon is updated, the dock
     * label only when labels are shown, and the loader restarts only when no view is found.
     */
    public void renameItem(ItemGroup<?, ?> item, String newTitle, boolean shouldAnimate) {
        IconContainer itemView = null;
        if (item != null) {
            if (TextUtils.isEmpty(newTitle)) {
                newTitle = "";
            }
            if (!PermissionChecker.isSameText(item.getKey(), newTitle)) {
                item.setKey(newTitle);
                if (item instanceof UserFolder2) {
                    ((UserFolder2) item).titleResource = null;
                    FolderUtils.updateTitle(this, (UserFolder2) item);
                }
                if (bindPending && item instanceof UserFolder2) {
                    needsWorkspaceReset = false;
                    bindPending = true;
                    modelLoader.startLoader(this, false, false);
                } else {
                    boolean isViewVisible;
                    if (item instanceof UserFolder2) {
                        if (item.getLocation().getContainerId() == -100L) {
                            itemView = (IconContainer) workspace.findFolderIcon(item);
                            isViewVisible = true;
                        } else if (item.getLocation().getContainerId() == -101L) {
                            itemView = item.getStore();
                            isViewVisible = WorkspaceDockbar.showLabels;
                        } else {
                            isViewVisible = true;
                        }
                    } else {
                        isViewVisible = true;
                    }
                    if (itemView != null) {
                        if (isViewVisible) {
                            itemView.getIcon().setText(newTitle);
                        }
                        workspace.requestLayout();
                        if (shouldAnimate) {
                            Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.a);
                            itemView.getView().startAnimation(alphaAnim);
                        }
                    } else {
                        needsWorkspaceReset = false;
                        bindPending = true;
                        modelLoader.startLoader(this, false, false);
                    }
                }
            }
        }
    }

    public void renameFolder(ItemGroup<?, ?> item, String newTitle, boolean shouldAnimate) {
        renameItem(item, newTitle, shouldAnimate);
    }

    /**
     * With animate the folder's closeFolder path runs; without it, close.
     */
    public void updateActiveFolder(boolean animate) {
        WorkItem openFolder = getOpenFolder();
        if (openFolder != null) {
            if (animate) {
                openFolder.closeFolder();
            } else {
                openFolder.close();
            }
        }
    }

    public void closeFolder(boolean animate) {
        updateActiveFolder(animate);
    }

    /** The workspace menu opens over the desktop, so an open folder is closed first. */
    public void prepareWorkspaceMenu(boolean animate) {
        updateActiveFolder(animate);
    }

    public void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    public void setChooserMode(boolean enabled) {
        chooserMode = enabled;
    }

    public void setTipShowing(boolean showing) {
        tipShowing = showing;
    }

    /**
     * Adds to the model any component it lacks. Components that already have shortcuts are updated
     * and given id -1. When removeFromWorkspace is set, those shortcuts are passed to
     * bindAppsRemoved.
     */
    public void installShortcuts(boolean removeFromWorkspace, Intent... intents) {
        if (intents != null) {
            List<AppShortcut> intentsToRemove = new ArrayList<AppShortcut>();
            Map<ComponentName, ItemSource> existingShortcuts = new HashMap<ComponentName, ItemSource>();
            for (ItemSource importedShortcut : modelLoader.getSortedItems()) {
                existingShortcuts.put(importedShortcut.getIntent().getComponent(), importedShortcut);
            }
            for (Intent intent : intents) {
                if (intent != null) {
                    if (!modelLoader.containsComponent(intent.getComponent())) {
                        ShortcutEntry newShortcut = new ShortcutEntry();
                        newShortcut.intent = intent;
                        modelLoader.addItem(newShortcut, false, true);
                    }
                    AppShortcut foundShortcut = (AppShortcut) existingShortcuts.get(intent.getComponent());
                    if (foundShortcut != null) {
                        intentsToRemove.add(foundShortcut);
                    }
                }
            }
            for (AppShortcut shortcutToRemove : intentsToRemove) {
                ((LauncherModel2) modelLoader).updateItem(shortcutToRemove, false, true);
                shortcutToRemove.id = -1L;
            }
            if (removeFromWorkspace && !intentsToRemove.isEmpty()) {
                bindAppsRemoved(intentsToRemove, true);
            }
        }
    }

    public boolean placeItemView(ItemInfo itemInfo, TouchAwareWidget shortcutWidget, int[] position) {
        if (shortcutWidget == null) {
            shortcutWidget = itemInfo.getView(this);
            if (shortcutWidget == null) {
                return false;
            }
        }
        placeItemOnCurrentPage(itemInfo, shortcutWidget, position);
        return true;
    }

    /**
     * Binds a widget view for an Integer id. When position is 0 or more the item must be
     * removable. When it is negative it is accepted unless the position is -101 and the item is
     * not fixed. Example: -101 with isFixed false is rejected, -100 is accepted. An accepted view
     * is added to itemViews only, not to allItems or the workspace.
     */
    public boolean addSerializableItem(Serializable widgetId, ShortcutItem3 widgetItem, int position) {
        boolean success = false;
        ItemInfo itemInfo;
        if (widgetId instanceof Integer) {
            itemInfo = ItemInfoFactory.findById(this, ((Integer) widgetId).intValue());
        } else {
            itemInfo = null;
        }
        TouchAwareWidget shortcutWidget;
        if (itemInfo != null) {
            shortcutWidget = itemInfo.getView(this);
        } else {
            shortcutWidget = null;
        }
        if (shortcutWidget != null) {
            widgetItem.spanX = shortcutWidget.getSpanX();
            widgetItem.spanY = shortcutWidget.getSpanY();

            widgetItem.widgetInfo = shortcutWidget;
            widgetItem.data = null;
            if (position >= 0 ? widgetItem.isRemovable() : position != -101 || widgetItem.isFixed()) {
                shortcutWidget.setTag(widgetItem);
                shortcutWidget.setOnLongClickListener(workspace.longClickListener);
                shortcutWidget.setDrawingCacheEnabled(true);
                shortcutWidget.bindItem(widgetItem);
                shortcutWidget.setListening(true);
                addItemView(shortcutWidget);
                success = true;
            }
        }
        return success;
    }

    public boolean addItemFromPayload(Serializable widgetId, ShortcutItem3 widgetItem, int position) {
        return addSerializableItem(widgetId, widgetItem, position);
    }

    public LifecycleDispatcher getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }

    public LifecycleDispatcher getSessionTracker() {
        return lifecycleDispatcher;
    }

    public ComponentCounter getComponentCount(ComponentName componentName) {
        return disabledComponents.get(componentName);
    }

    public ComponentCounter findNewApp(ComponentName componentName) {
        return getComponentCount(componentName);
    }

    public void placeItemOnCurrentPage(ItemInfo itemInfo, TouchAwareWidget shortcutWidget, int[] positionArray) {
        bindShortcutView(itemInfo, shortcutWidget, positionArray, workspace.getCurrentScreen());
    }

    public void unregisterDialog(Dialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    public void removeComponents(ArrayList<ComponentName> removedList) {
        SearchPopupManager.dismissAll();
    }

    /**
     * Gives a counter of 60 to each app that was never launched and updated within the last
     * 3600000 ms. Example: updated 30 minutes ago counts; updated 2 hours ago does not. The timer
     * starts with the first marker.
     */
    @Override
    public void bindApps(List<? extends ItemSource> importedShortcuts) {
        for (ItemSource shortcutEntry : importedShortcuts) {
            if (shortcutEntry.getCalledNum() == 0 && System.currentTimeMillis() <= shortcutEntry.getLastUpdateTime() + 3600000L) {
                disabledComponents.put(shortcutEntry.getIntent().getComponent(), new ComponentCounter(60));
                if (expiryTimer == null) {
                    expiryTimer = new Timer();
                    expiryTimer.schedule(new ComponentCountTask(this), 0L, 60000L);
                }
            }
        }
    }

    /**
     * Does nothing unless shouldClear is set. It builds a set of components that have package
     * names and applies the removal filter to every screen and the dockbar. App badges are cleared
     * for components the model no longer contains.
     */
    @Override
    public void bindAppsRemoved(List<? extends ItemSource> shortcuts, boolean shouldClear) {
        if (shouldClear) {
            SearchPopupManager.dismissAll();
            HashSet<ComponentName> addedComponentNames = new HashSet<ComponentName>();
            int shortcutCount = shortcuts.size();
            for (int i = 0; i < shortcutCount; i++) {
                if (shortcuts.get(i).getIntent() != null &&
                        shortcuts.get(i).getIntent().getComponent() != null &&
                        shortcuts.get(i).getIntent().getComponent().getPackageName() != null) {
                    addedComponentNames.add(shortcuts.get(i).getIntent().getComponent());
                }
            }
            ComponentRemovalFilter removalFilter = new ComponentRemovalFilter(this, addedComponentNames);
            if (workspace != null) {
                workspace.postToScreens(removalFilter);
            }
            if (dockbar != null) {
                dockbar.applyFilter(removalFilter);
            }
            for (int j = 0; j < shortcutCount; j++) {
                ItemSource currentShortcut = shortcuts.get(j);
                if (currentShortcut.getIntent() != null && currentShortcut.getIntent().getComponent() != null) {
                    BadgeKey badgeKey = new BadgeKey(BadgeType.APP, currentShortcut.getIntent().getComponent());
                    if (modelLoader.keyCounts.containsKey(badgeKey) && !modelLoader.containsComponent(currentShortcut.getIntent().getComponent())) {
                        updateBadge(badgeKey, 0);
                    }
                }
            }
        }
    }

    /**
     * Takes the shortcut out of its folder, removing the folder if it is left empty, and out of
     * the model. Its position is cleared and it is placed afresh on any screen. It returns false
     * only for a null shortcut or a missing workspace.
     */
    public boolean removeShortcutEverywhere(AppShortcut appShortcut) {
        if (appShortcut == null || workspace == null) {
            return false;
        }
        UserFolder2 folder = getFolderById(Long.valueOf(appShortcut.container));
        if (folder != null) {
            folder.removeItem(appShortcut);
            folder.getFolderIcon().invalidate();
            if (folder.getItems().size() < 1) { removeFolder(folder, false, false); }
        }
        if (getModel().containsComponent(appShortcut.getComponentName())) {
            modelLoader.removeComponent(appShortcut.getComponentName(), false);
            ((LauncherModel2) modelLoader).removeFromModel(appShortcut, false);
        }
        ItemDbHelper.clearPosition(appShortcut);
        List<AppShortcut> shortcutsToPlace = new ArrayList<AppShortcut>();
        shortcutsToPlace.add(appShortcut);
        placeItemsOnScreen(shortcutsToPlace, false);
        return true;
    }

    public boolean addShortcutToWorkspace(AppShortcut appShortcut) {
        return removeShortcutEverywhere(appShortcut);
    }

    public boolean toggleWorkspaceMenu(boolean animate) {
        return workspace != null ? workspace.onWallpaperSwipe(animate) : false;
    }

    /**
     * Closes overlays and folders and pauses every widget view. It records when idling began and
     * cancels the new-app timer. exitIdleState undoes it.
     */
    public void enterIdleState() {
        closePanelsAndReset();
        toggleWorkspaceMenu(false);
        updateActiveFolder(false);
        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            itemViews.get(i).onPause();
        }
        pauseTime = System.currentTimeMillis();
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    /**
     * Places missed items on their stored screens, 1x1 items first and larger ones after, so small
     * items take free cells before large ones. Widgets are bound with saving. Other 1x1 items are
     * added and saved. Larger items of other types get a position but no view. Failures are
     * logged.
     */
    @Override
    public void removeItems(ArrayList<? extends ListItem> itemsToMove) {
        if (itemsToMove != null && itemsToMove.size() > 0) {
            ArrayList<ListItem> largerItems = new ArrayList<ListItem>();
            for (ListItem itemToMove : itemsToMove) {
                if (itemToMove.spanX == 1 && itemToMove.spanY == 1) {
                    if (ItemPlacer.placeItem(itemToMove, workspace, true, itemToMove.screen)) {
                        if (itemToMove instanceof ShortcutItem3) {
                            bindAppWidget((ShortcutItem3) itemToMove, true);
                            continue;
                        }
                        if (itemToMove instanceof AppWidgetItem) {
                            addWidgetView((AppWidgetItem) itemToMove, true);
                            continue;
                        }
                        addItemToWorkspace(itemToMove);
                        FolderUtils.moveItem(this, itemToMove, itemToMove.container, itemToMove.screen, itemToMove.cellX, itemToMove.cellY);
                        continue;
                    }
                    ErrorLogger.logError("Launcher.Launcher", "no position found for missed item:" + itemToMove);
                    continue;
                }
                largerItems.add(itemToMove);
            }
            if (largerItems.size() != 0) {
                for (ListItem largerItem : largerItems) {
                    if (ItemPlacer.placeItem(largerItem, workspace, true, largerItem.screen)) {
                        if (largerItem instanceof ShortcutItem3) {
                            bindAppWidget((ShortcutItem3) largerItem, true);
                            continue;
                        }
                        if (largerItem instanceof AppWidgetItem) {
                            addWidgetView((AppWidgetItem) largerItem, true);
                        }
                        continue;
                    }
                    ErrorLogger.logError("Launcher.Launcher", "no position found for missed item:" + largerItem);
                }
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        workspaceLoading = loading;
    }

    /**
     * Resumes widget views and ages the new-app counters by the whole minutes spent idle. Example:
     * 7 minutes turns 60 into 53, and 65 minutes turns it into -5, which is removed; 90 seconds
     * counts as 1 minute. The timer restarts if any counters remain.
     */
    public void exitIdleState() {
        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            itemViews.get(i).onResume();
        }
        if (pauseTime != null) {
            int timeElapsedInMinutes = (int) ((System.currentTimeMillis() - pauseTime) / 60000L);
            synchronized (disabledComponents) {
                Iterator<ComponentName> iterator = disabledComponents.keySet().iterator();
                while (iterator.hasNext()) {
                    ComponentName componentName = iterator.next();
                    int componentCount = disabledComponents.get(componentName).count - timeElapsedInMinutes;
                    disabledComponents.get(componentName).count = componentCount;
                    if (componentCount <= 0) {
                        iterator.remove();
                    }
                }
            }
            pauseTime = null;
        }
        if (expiryTimer == null && !disabledComponents.isEmpty()) {
            expiryTimer = new Timer();
            expiryTimer.schedule(new ComponentCountTask(this), 0L, 60000L);
        }
    }

    @Override
    public void updateItems(ArrayList<? extends ListItem> missedItems) {
        removeItems(missedItems);
    }

    /**
     * Acts only when the mode differs from the current one. The offset is the status-bar height
     * unless the status bar is transparent or immersive mode is on, in which case it is 0. Without
     * a navigation bar, the dockbar and indicator top paddings grow by the offset on entry and
     * shrink by the same amount on exit, so a round trip nets zero.
     */
    public void applyFullscreenMode(boolean fullscreen) {
        if (fullscreen != ScreenMetrics.isFullscreen(this)) {
            int navigationBarHeight;
            if (!LauncherPreferences.isTransparentStatusBar() && !LauncherPreferences.isImmersiveMode()) {
                navigationBarHeight = LayoutUtils.getStatusBarHeight(this);
            } else {
                navigationBarHeight = 0;
            }
            if (fullscreen) {
                this.hasNavigationBar = PermissionChecker.hasNavigationBar(this);
            }
            AnimFlags.topOffset = fullscreen ? navigationBarHeight : 0;

            if (!this.hasNavigationBar) {
                if (dockbar != null) {
                    dockbar.setPadding(this.dockbar.getPaddingLeft(),
                            (fullscreen ? navigationBarHeight : -navigationBarHeight) + this.dockbar.getPaddingTop(),
                            this.dockbar.getPaddingRight(), this.dockbar.getPaddingBottom());
                }
                if (screenIndicator != null) {
                    screenIndicator.setPadding(this.screenIndicator.getPaddingLeft(),
                            (fullscreen ? navigationBarHeight : -navigationBarHeight) + this.screenIndicator.getPaddingTop(),
                            this.screenIndicator.getPaddingRight(), this.screenIndicator.getPaddingBottom());
                }
            }

            if (workspace != null) {
                WorkItem folderContainer = workspace.getOpenFolder();
                if (folderContainer != null) {
                    folderContainer.setDraggingViewMargin(fullscreen, navigationBarHeight);
                }
            }
            if (fullscreen) {
                // onWindowAttributesChanged reads the same bit back.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // KEYCODE_HOME down and up are consumed here.
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // Back up cancels a resize overlay unless the event was cancelled.
                    if (!event.isCanceled() && dragInProgress) {
                        cancelDragOverlay();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Other keys go through normal dispatch and reach onKeyDown and onKeyUp.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index. DOWN sets isTouching; UP and CANCEL
        // clear it.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                AnimFlags.isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AnimFlags.isTouching = false;
                break;
            default:
                break;
        }
        // Exceptions thrown during dispatch are caught and the event is reported as not handled,
        // so a failing child view does not end the activity.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Throwable th) {
            return false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public ArrayList<TouchAwareWidget> getItemViewList() {
        return itemViews;
    }

    public ArrayList<TouchAwareWidget> collectItemViews() {
        return itemViews;
    }

    public ArrayList<TouchAwareWidget> getWidgetViews() {
        return itemViews;
    }

    public ArrayList<TouchAwareWidget> getWidgets() {
        return itemViews;
    }

    /**
     * Closing the panels also clears waitingForResult, so placement is allowed again.
     */
    public void closePanelsAndReset() {
        getWindow().closeAllPanels();
        waitingForResult = false;
    }

    /**
     * The built-in action "open notification bar": expands the status bar's notification panel
     * (StatusBarManager, reached by reflection; needs EXPAND_STATUS_BAR).
     */
    public void openNotificationBar() {
        try {
            Object statusBar = getSystemService("statusbar");
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (Throwable e) {
            ErrorLogger.logErrorWithCause("Launcher.Launcher", "Failed to open the notification bar", e);
        }
    }

    public boolean isBusy() {
        return    bindPending
                || (   loadingDialog != null
                && loadingDialog.isShowing());
    }

    public boolean isTransitionBlocked() {
        return bindPending || waitingForResult;
    }

    public boolean isDesktopLocked() {
        return LauncherPreferences.isLockHomeScreen(this);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Returns true when any popup was registered, even one no longer showing, and empties the
     * registry.
     */
    public boolean dismissAllPopups() {
        boolean dismissed = false;
        for (PopupWindow popupWindow : popupWindows) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            dismissed = true;
        }
        popupWindows.clear();
        return dismissed;
    }

    /**
     * Closes the first registered popup, which is the earliest added, and removes it. Returns
     * whether one existed.
     */
    public boolean dismissTopPopup() {
        if (!popupWindows.isEmpty()) {
            Iterator<PopupWindow> iterator = popupWindows.iterator();
            if (iterator.hasNext()) {
                PopupWindow popupWindow = iterator.next();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindows.remove(popupWindow);
                return true;
            }
        }
        return false;
    }

    public boolean dismissAllDialogs() {
        boolean dismissed = false;
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dismissed = true;
        }
        dialogs.clear();
        return dismissed;
    }

    /**
     * Same as dismissTopPopup, for the first registered dialog.
     */
    public boolean dismissTopDialog() {
        if (!dialogs.isEmpty()) {
            Iterator<Dialog> iterator = dialogs.iterator();
            if (iterator.hasNext()) {
                Dialog dialog = iterator.next();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialogs.remove(dialog);
                return true;
            }
        }
        return false;
    }

    public WorkItem getOpenFolder() {
        WorkItem openFolder = null;
        if (workspace != null) {
            WorkItem current = workspace.getOpenFolder();
            if (current != null) {
                openFolder = current;
            }
        }
        return openFolder;
    }

    public WorkItem getWorkItem() {
        return getOpenFolder();
    }

    public WorkItem getOpenWorkItem() {
        return getOpenFolder();
    }

    public DragController getDragController() {
        return dragController;
    }

    public DragController getDataModelInfo() {
        return dragController;
    }

    /**
     * Listeners see every result first, and waitingForResult is cleared. 25 stops there, and 24
     * reloads the workspace, the search bar and the badges. For 8, a cancel deletes the pending
     * widget id; any other result configures it. With RESULT_OK (-1), 7 binds a widget, 9
     * configures one, 19 edits a folder and 20 syncs shortcuts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifecycleDispatcher.dispatchActivityResult(requestCode, resultCode, data);
        this.waitingForResult = false;
        if (requestCode == 25) {
            return;
        }

        if (requestCode == 24) {
            workspace.reloadContents();
            searchBar.refreshVisibility();
            if (this.unreadBadgeManager != null) {
                this.unreadBadgeManager.refresh();
            }
            return;

        } else if (requestCode == 8) {
            if (resultCode == 0) {
                appWidgetHost.deleteAppWidgetId(pendingWidgetId);
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("appWidgetId", pendingWidgetId);
                handleWidgetConfigure(intent);
                return;
            }
        } else if (resultCode == -1) {
            switch (requestCode) {
                case 7:
                    bindWidgetFromIntent(data, lastTouchCell);
                    return;
                case 9:
                    handleWidgetConfigure(data);
                    return;
                case 19:
                    handleFolderIntent(data);
                    return;
                case 20:
                    handleShortcutList(data);
                    return;
                default:
                    return;
            }
        }

        // A cancelled pick or configure that carries data frees its widget id. Failed launches
        // pass null data, so they skip this step.
        if ((requestCode == 9 || requestCode == 7) && resultCode == 0 && data != null) {
            int appWidgetId = data.getIntExtra("appWidgetId", -1);
            if (appWidgetId != -1) {
                appWidgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /**
     * Cancels a drag, then tries each handler in order and stops at the first that returns true.
     * The workspace's handleBack comes last. super is never called, so Back never finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (dragController != null && dragController.isDragging()) {
            dragController.cancelDrag(true);
        }
        if (SearchPopupManager.tryDismiss()
                || AppChooserController.dismissIfShowing()
                || dismissTopPopup()
                || dismissTopDialog()
                || !isWorkspaceReady()
                || !this.workspace.handleBack()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // instanceCount goes up before anything else, so onDestroy's count check sees this
        // instance.
        Launcher.instanceCount++;

        if (bindThread != null) {
            bindThread.markInitialized();
            bindThread = null;
        }

        bindThread = new StorageInitThread(this);
        bindThread.start();

        int intentFlag = getIntent().getIntExtra("flag", 0);

        // Kill and restart flags are stripped from the launching intent so that onStart's
        // handleFlagIntent(getIntent()) does not act on them again. Flag 4 is kept for the cache
        // reset below.
        if (intentFlag == 1
                || intentFlag == 2
                || intentFlag == 17) {

            getIntent().removeExtra("flag");
        }

        this.colorExtraction =
                new ColorExtractionController(this);

        // The window policy is applied before super.onCreate and the status-bar policy after it.
        PermissionChecker.applyWindowPolicy(this);
        super.onCreate(savedInstanceState);
        PermissionChecker.enforceStatusBarPolicy(this);

        if (FeatureFlags.supportsImmersiveDecor()) {
            NavBarHider.hideNavigationBar(
                    getWindow().getDecorView()
            );
        }

        LauncherPreferences.init();

        if (FeatureFlags.isNewPlatform() && !FeatureFlags.isWindowFlagExempt()) {
            WindowFlags.addWindowFlagSafely(getWindow());
        }

        inflater = getLayoutInflater();

        // A changed version code marks an upgrade, stores the new code, forces a reload and clears
        // the icon bitmap cache.
        int currentVersion =
                MarketUtils.getVersionCode(this, "com.calmetor.launcher");

        lastVersionCode =
                Prefs.getLauncherInt(this, "pref_last_version_code", 0);

        if (currentVersion != lastVersionCode) {
            isUpgrade = true;

            Prefs.setLauncherInt(this, "pref_last_version_code", currentVersion);
            needsReload = true;
            IconBitmapCache.getInstance(this).clear();
        }

        WallpaperUtils.syncWallpaperType(this);

        isFirstStart =
                Prefs.getLauncherBoolean(this, "pref_first_start_flag", true);

        // First-start defaults are set here: default screen 1, no screen looping, default
        // transitions, a swipe-down search gesture, a long-press workspace menu, a visible
        // dockbar, and larger icons on devices that need them.
        if (isFirstStart) {
            Prefs.setLauncherLong(this, "pref_first_start_timestamp",
                    System.currentTimeMillis());

            LauncherPreferences.setScreenLooping(this, false);
            LauncherPreferences.setScreenTransformationType(this, 0);
            LauncherPreferences.setDefaultScreenIndex(this, 1);

            LauncherPreferences.saveGesture(this, new ShortcutAction(
                    GestureAction.DOWN,
                    "1",
                    getString(R.string.dv),
                    "custom_shortcut_action_type_global_search"
            ));

            LauncherPreferences.setDockbarVisible(this, true);

            LauncherPreferences.setLockDesktop(this, false);
            LauncherPreferences.setScrollWallpaper(this, false);
            LauncherPreferences.setShowNotificationBadges(this, false);

            if (FeatureFlags.shouldEnlargeIcons(this)) {
                IconRenderer.setCustomIconSize(
                        getApplicationContext(),
                        IconRenderer.getScaledSize(getApplicationContext(), 2, true)
                );
                IconRenderer.setTextSize(
                        getApplicationContext(),
                        IconRenderer.getScaledSize(getApplicationContext(), 2, false)
                );
            }

            Prefs.setLauncherLong(this,
                    "pref_rating_hint_last_show_time",
                    System.currentTimeMillis());

            LauncherPreferences.saveGesture(this, new ShortcutAction(
                    GestureAction.LONG_CLICK,
                    "1",
                    getString(R.string.dq),
                    "custom_shortcut_action_type_workspace_menu"
            ));
        }

        if (isFirstStart) {
            LauncherPreferences.setFreshInstall(this, true);
        } else if (isUpgrade) {
            LauncherPreferences.setFreshInstall(this, false);
            HintManager.onUpgrade(this);
        } else {
            LauncherPreferences.setFreshInstall(this, false);
        }

        // The guide is shown only after a first start, and triggerPendingClick can turn it off
        // later.
        AnimFlags.showGuide = isFirstStart;

        // The model loader registers this activity as its callbacks, and onDestroy unregisters it.
        modelLoader = App.getInstance().setLauncher(this);
        iconCache = IconCache.getInstance(this);
        dragController = new DragController(this);

        if (isFirstStart) {
            Prefs.setLauncherBoolean(this, "pref_first_start_flag", false);
            broadcastLauncherStarted();
        }

        // Flag 4 at creation acts like an icon update: renderer caches reset, a reload is forced
        // and the bitmap cache is cleared.
        if (intentFlag == 4) {
            resetIconCaches();

            needsReload = true;
            IconBitmapCache.getInstance(this).clear();
        }

        appWidgetManager = AppWidgetManager.getInstance(this);

        // The host uses the model's host id and starts listening right away. Only the last
        // instance to be destroyed stops it.
        appWidgetHost = new AppWidgetHostWrapper(
                this,
                modelLoader.getAppWidgetHostId()
        );

        appWidgetHost.startListening();

        badgeUpdater = new LauncherBadgeUpdater(this);

        if (expiryTimer == null && !disabledComponents.isEmpty()) {
            expiryTimer = new Timer();
            expiryTimer.schedule(
                    new ComponentCountTask(this),
                    0L,
                    60000L
            );
        }

        if (unreadBadgeManager == null) {
            unreadBadgeManager = new UnreadBadgeManager(
                    getApplicationContext(),
                    handler
            );

            unreadBadgeManager.addListener(badgeUpdater);
        }

        unreadBadgeManager.start();

        // The locale check runs before the loader starts, so a locale change can still set
        // needsReload in time for startLoader.
        checkLocaleChange(true);

        // setupViews needs dragController, which is created above.
        setupViews(getIntent());
        registerSettingsObserver();

        // A normal start loads at once. A first start or an upgrade instead shows a loading dialog
        // and sends handler message 2 or 9.
        if (!isFirstStart && !isUpgrade) {
            modelLoader.startLoader(this, true, needsReload);
        } else {
            HomeLauncherHelper.probeHomeResolution(this, false);

            Prefs.setLauncherLong(
                    this,
                    "pref_default_launcher_hint_last_show_time",
                    0L
            );

            if (isFirstStart) {
                loadingDialog = DialogUtils.createDialog(
                        this,
                        getString(R.string.g1),
                        true,
                        false
                );
                loadingDialog.setMessageTextSize(16.0F);
                loadingDialog.expandMessageWidth();

                handler.sendEmptyMessage(2);
            } else {
                loadingDialog = DialogUtils.createDialog(
                        this,
                        getString(R.string.ai),
                        true,
                        false
                );

                handler.sendEmptyMessage(9);
            }
        }

        this.colorExtraction.prepareWindow();

        searchBuffer = new SpannableStringBuilder();
        Selection.setSelection(searchBuffer, 0);

        packageReceiver = new LauncherReceiver(this);
        registerReceiver(
                packageReceiver,
                packageReceiver.buildIntentFilter()
        );

        // The dockbar receives resume, pause, start, stop, result and destroy events through the
        // dispatcher until onDestroy removes it.
        lifecycleDispatcher.addListeners(
                new LifecycleListener[]{dockbar}
        );

        updateIconSpacing(true);

        if (isFirstStart) {
            new ThreadPriorityWorker(this).start();
        }

        startPagerService();

        handler.post(new InitRunnable(this));

        LayoutUtils.setFullscreenFlag(this, ScreenMetrics.isFullscreen(this));
        PermissionChecker.enforceNavPolicy(this);

        sessionTracker = new TipController(this);

        if (searchBar != null) {
            searchBar.refreshVisibility();
        }

        // The window style is applied only when none of the vendor or device conditions tested
        // here is met.
        if ((!FeatureFlags.usesVendorStatusBar() && !FeatureFlags.usesLegacyVendorStatusBar()
                || !FeatureFlags.supportsTranslucentStatus())
                && !FeatureFlags.isStyledByVendor()
                && !FeatureFlags.isCompactDevice()
                && !FeatureFlags.isWindowStyleDisabled()) {

            WindowStyler.applyStyle(getWindow());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Stops the badges and any storage thread. The widget host stops listening only if this was
     * the last instance. It unregisters everything onCreate registered, destroys the widget views
     * and closes the loading dialog, then dispatches destroy to the listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        instanceCount--;
        SearchPopupManager.dismissCurrent();

        if (bindThread != null) {
            bindThread.markInitialized();
            bindThread = null;
        }

        if (unreadBadgeManager != null) {
            unreadBadgeManager.stop();
            unreadBadgeManager = null;
        }

        AnimFlags.isTouching = false;
        PressScaleAnimation.resetAll();
        lifecycleDispatcher.removeListener(dockbar);

        if (instanceCount <= 0) {
            try {
                appWidgetHost.stopListening();
            } catch (NullPointerException e) {
                Log.w("Launcher.Launcher",
                        "problem while stopping AppWidgetHost during Launcher destruction",
                        e);
            }
        }

        TextKeyListener.getInstance().release();

        if (modelLoader != null) {
            modelLoader.unregisterLauncher(this);
        }

        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }

        releaseItems();
        // The observer and receiver registered in onCreate are removed here.
        getContentResolver().unregisterContentObserver(settingsObserver);
        unregisterReceiver(packageReceiver);

        int itemCount = itemViews.size();
        for (int i = 0; i < itemCount; i++) {
            itemViews.get(i).onDestroy();
        }

        if (loadingDialog != null) {
            DialogUtils.dismissDialog(loadingDialog, this);
            loadingDialog = null;
        }

        lifecycleDispatcher.dispatchDestroy();
        BoostWidgetManager.destroy();

        if (colorExtraction != null) {
            colorExtraction.stopExtraction();
        }
    }

    /**
     * While finishing, or for Back, keys get default handling. Blocked keys are consumed. Keys the
     * activity does not handle can open the dialer or start a type-to-search.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (isFinishing()) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (AnimFlags.keysBlocked) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }

        // super runs first, and only keys it leaves unhandled reach the dialer or search path.
        boolean handled = super.onKeyDown(keyCode, keyEvent);

        if (!handled) {
            try {
                if (isKeyboardNotFullscreen() &&
                        keyCode != KeyEvent.KEYCODE_ENTER &&
                        searchBuffer != null) {
                    // On a 12-key hardware keyboard, KEYCODE_0 to
                    // KEYCODE_POUND open the dialer. Digits add isKeyTone, pound
                    // adds isPoundKey and star adds neither. handled is false on this path.
                    if (FeatureFlags.hasHardwareKeyboard() &&
                            getResources()
                                    .getConfiguration()
                                    .keyboard == Configuration.KEYBOARD_12KEY &&
                            keyCode >= KeyEvent.KEYCODE_0 &&
                            keyCode <= KeyEvent.KEYCODE_POUND) {

                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:"));
                        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            intent.putExtra("isKeyTone", 1);
                        } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                            intent.putExtra("isPoundKey", 1);
                        }
                        ActivityLauncher.launchActivity(this, intent);
                        return handled;
                    }
                    // Other typed keys go into searchBuffer through TextKeyListener. A non-empty
                    // buffer starts a search, and KEYCODE_ENTER is excluded.
                    if (TextKeyListener.getInstance()
                            .onKeyDown(workspace, searchBuffer, keyCode, keyEvent)
                            && searchBuffer != null
                            && searchBuffer.length() > 0) {
                        return onSearchRequested();
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logErrorWithCause("Launcher.Launcher",
                        "Failed to handle the search request.", e);
            }
        }

        // A long press of KEYCODE_MENU is remembered so onKeyUp can tell it apart.
        if (keyCode == KeyEvent.KEYCODE_MENU && keyEvent.isLongPress()) {
            menuLongPress = true;
            return true;
        }

        return handled;
    }

    /**
     * Only KEYCODE_MENU is handled here. The search popup consumes it, and an open folder gets
     * onMenuKey. With wallpaper scrolling, a short press calls onWallpaperSwipe(true) and a long
     * press onWallpaperSwipe(false); otherwise a short press turns wallpaper scrolling off. The
     * long-press flag is cleared on every menu up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (isFinishing()) {
            return super.onKeyUp(keyCode, keyEvent);
        }

        if (AnimFlags.keysBlocked) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, keyEvent);
        }

        if (keyCode != KeyEvent.KEYCODE_MENU) {
            return super.onKeyUp(keyCode, keyEvent);
        }

        boolean isLongPress = menuLongPress;
        menuLongPress = false;

        if (SearchPopupManager.isShowing()) {
            return true;
        }

        WorkItem openFolder;
        if (workspace == null) {
            openFolder = null;
        } else {
            openFolder = workspace.getOpenFolder();
        }

        if (openFolder != null) {
            openFolder.onMenuKey();
            return true;
        }

        cancelDragIfPending();

        if (!isWorkspaceReady()) {
            return true;
        }

        if (workspace.isWallpaperScrolling()) {
            if (isLongPress) {
                workspace.onWallpaperSwipe(false);
            } else {
                workspace.onWallpaperSwipe(true);
            }
        } else if (!isLongPress) {
            workspace.setWallpaperScrolling(false);
        }

        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!FeatureFlags.isNewPlatform()) trimWorkspaceMemory();
    }

    /**
     * Kill or restart flags end the handling at once. Edit flags are applied, a home or
     * launcher-main action closes overlays, and the soft keyboard is hidden. peekDecorView does
     * not create the decor view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (handleFlagIntent(intent)) {
            return;
        }
        // Listeners first close what they show (back handling); if one did, handleNewIntentFlags
        // does not also jump to the default screen.
        boolean wasActive = lifecycleDispatcher.dispatchBackPressed();
        WallpaperUtils.syncWallpaperType(this);
        handleRequestFlags(intent);

        if ("android.intent.action.MAIN".equals(intent.getAction())
                || "com.calmetor.launcher.main".equals(intent.getAction())) {
            handleNewIntentFlags(intent, wasActive,
                    "com.calmetor.launcher.main"
                            .equals(intent.getAction())
            );
        }

        View peekDecorView = getWindow().peekDecorView();
        if (peekDecorView != null && peekDecorView.getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            try {
                inputMethodManager.hideSoftInputFromWindow(peekDecorView.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseLauncher();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The default-home dialog appears at most once per request. launchingActivity is cleared
     * before resumeLauncher runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        if (needsHomeHint) {
            HomeLauncherHelper.showDefaultDialog(this);
            needsHomeHint = false;
        }
        launchingActivity = false;
        resumeLauncher();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return Boolean.TRUE;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * startSearch is called with a null query, so the typed buffer becomes the query and is then
     * cleared.
     */
    @Override
    public boolean onSearchRequested() {
        startSearch(null, false, null, true);
        return true;
    }

    /**
     * A start from a kill or restart intent skips the workspace start and the lifecycle dispatch.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!handleFlagIntent(getIntent())) {
            workspace.onLauncherStarted();
            lifecycleDispatcher.dispatchStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleDispatcher.dispatchStop();
    }

    @Override
    public void onTrimMemory(int level) {
        // Level 40 is TRIM_MEMORY_BACKGROUND; at that level and above the workspace caches and the
        // blurred wallpaper are dropped.
        if (level >= 40) {
            trimWorkspaceMemory();
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        // dragLayer is null before setupViews, so window changes made that early are not mirrored.
        // After that, the fullscreen bit is copied into LayoutUtils.
        if (dragLayer != null) {
            LayoutUtils.setFullscreenFlag(this, (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && windowFocusPending) {
            windowFocusPending = false;
        }
    }

    public LauncherModel getModel() {
        return modelLoader;
    }

    public LauncherModel getModelLoader() {
        return modelLoader;
    }

    public Workspace getWorkspaceView() {
        return workspace;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public WorkspaceDockbar getDockbar() {
        return dockbar;
    }

    public ScreenIndicator getScreenIndicator() {
        return screenIndicator;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only this View overload updates contentLayer; setupViews uses the layout-id overload and
        // sets contentLayer itself.
        if (view instanceof TopViewFrameLayout) {
            contentLayer = (TopViewFrameLayout) view;
        }
    }

    /**
     * waitingForResult is set before the launch for any request code of 0 or more. When the launch
     * throws, a toast is shown where noted and onActivityResult runs with result 0 and null data,
     * so the request's cancel handling runs. launchingActivity is set only on success.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode >= 0) {
            waitingForResult = true;
        }
        try {
            super.startActivityForResult(intent, requestCode);
            launchingActivity = true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(this, R.string.gf, 0);
            onActivityResult(requestCode, 0, null);
        } catch (SecurityException e) {
            ToastUtils.showToast(this, R.string.gf, 0);
            ErrorLogger.logErrorWithCause(
                    "Launcher.Launcher",
                    "Launcher does not have the permission to launch "
                            + intent
                            + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                            + "or use the exported attribute for this activity.",
                    e
            );
            onActivityResult(requestCode, 0, null);
        } catch (Exception e) {
            ErrorLogger.logErrorWithCause(
                    "Launcher.Launcher",
                    "Failed to start the activity",
                    e
            );
            onActivityResult(requestCode, 0, null);
        }
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery,
                            Bundle appSearchData, boolean globalSearch) {

        // With no initial query the typed buffer becomes the query and is cleared; an empty buffer
        // gives an empty query.
        String query = (initialQuery == null) ? getSearchText() : initialQuery;
        if (initialQuery == null) {
            clearSearchText();
        }

        // Default search data tags the query source, and caller data is passed on unchanged.
        // SearchManager runs the search for this component.
        Bundle appData =
                (appSearchData == null) ? new Bundle() : appSearchData;

        if (appSearchData == null) {
            appData.putString("source", "launcher-search");
        }

        SearchManager searchManager =
                (SearchManager) getSystemService("search");

        searchManager.startSearch(
                query,
                selectInitialQuery,
                getComponentName(),
                appData,
                globalSearch
        );
    }

    public View getBottomBar() {
        return bottomBar;
    }

    public DeleteZone getDeleteZone() {
        return deleteZone;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public TopViewFrameLayout getContentLayer() {
        return contentLayer;
    }

    public SearchDropTargetBar getSearchBar() {
        return searchBar;
    }

    /**
     * A snapshot copy, so callers can iterate while the live registry changes.
     */
    public HashMap<Long, UserFolder2> copyItemsById() {
        return new HashMap<Long, UserFolder2>(itemsById);
    }

    /**
     * Needs room for a 1x1 item on the current screen. When an activity handles APPWIDGET_BIND and
     * providers can be listed, it shows them sorted by label and returns. Otherwise, or when that
     * fails, it starts the system picker for request 9 with a new widget id and empty custom
     * lists. The result then goes through handleWidgetConfigure and bindWidgetFromIntent.
     */
    public void showWidgetPicker() {

        if (choosePageForDrop(-1, false, 1, 1) < 0) {
            return;
        }

        try {
            Intent launchIntent =
                    new Intent(
                            "android.appwidget.action.APPWIDGET_BIND"
                    );

            List<ResolveInfo> receivers =
                    getPackageManager().queryIntentActivities(
                            launchIntent,
                            0
                    );

            boolean showDialog =
                    !CollectionUtils.isEmpty(receivers);

            if (showDialog) {
                List<AppWidgetProviderInfo> providers = null;

                if (WidgetCompat.canListProviders()) {
                    providers = appWidgetManager.getInstalledProviders();
                }

                if (providers != null) {
                    Collections.sort(
                            providers,
                            new LabelComparator2(this)
                    );

                    AlertDialogBuilder builder =
                            new AlertDialogBuilder(this);

                    builder.setTitle(R.string.w);

                    WidgetListAdapter adapter =
                            new WidgetListAdapter(this, providers);

                    builder.setAdapter(
                            adapter,
                            new WidgetPickListener(this, adapter)
                    );

                    builder.create().show();

                    return;
                }
            }

        } catch (Throwable tw) {
            ErrorLogger.logErrorWithCause("Launcher.Launcher", "Show dialog failed and safe ignored.", tw);
        }

        Intent fallbackIntent =
                new Intent(
                        "android.appwidget.action.APPWIDGET_PICK"
                );

        fallbackIntent.putExtra(
                "appWidgetId",
                appWidgetHost.allocateAppWidgetId()
        );

        ArrayList customInfo = new ArrayList<>();
        ArrayList customExtras = new ArrayList<>();

        fallbackIntent.putParcelableArrayListExtra(
                "customInfo",
                customInfo
        );

        fallbackIntent.putParcelableArrayListExtra(
                "customExtras",
                customExtras
        );

        startActivityForResult(fallbackIntent, 9);
    }


}
