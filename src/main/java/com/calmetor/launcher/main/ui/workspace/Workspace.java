/*
 * A paged home-screen workspace whose child views are cell-grid screens (CellLayout2) holding
 * shortcut views, folder icons and widget views. It builds those views from item records, writes
 * their positions through FolderUtils, and adds, deletes and renumbers screens, keeping the screen
 * count, default screen and "screen_auto_added_" flags in preferences. Drag and drop runs through
 * shared fields: startDrag records dragInfo; onDragEnter and onDragOver turn the pointer into
 * targetCell and start the hoverTimer and dropTimer tasks; acceptDrop decides; bindIcon places or
 * merges the item; onDropCompleted and onDragEnded clean up afterwards. Touch gestures (double
 * tap, pulls and flings) run the actions chosen in LauncherPreferences, and scrolling moves the
 * wallpaper offset.
 */
package com.calmetor.launcher.main.ui.workspace;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.features.folder.UserFolder;
import com.calmetor.launcher.main.ui.components.IconView;
import com.calmetor.launcher.main.ui.components.Shortcut;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppShortcut;
import unnamed.AppWidgetItem;
import unnamed.BadgeKey;
import unnamed.BadgeType;
import unnamed.BaseSettingItem;
import unnamed.CategoryInfo;
import unnamed.CellInfo;
import unnamed.CellLayout2;
import unnamed.CellLayoutParams;
import unnamed.CellTapHandler;
import unnamed.ChildMoveAnimator;
import unnamed.ClickCallback;
import unnamed.ClickHandler;
import unnamed.ClockWidget;
import unnamed.DesktopItem;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragStateListener;
import unnamed.DragTarget;
import unnamed.DragView;
import unnamed.DropAnimationListener;
import unnamed.DropPlacement;
import unnamed.DropTarget;
import unnamed.DropTarget2;
import unnamed.FolderChild;
import unnamed.FolderUtils;
import unnamed.FrameAnimator2;
import unnamed.GestureAction;
import unnamed.IconCache;
import unnamed.IconRenderer;
import unnamed.SearchPopupManager;
import unnamed.ItemGroup;
import unnamed.ItemInfo;
import unnamed.ItemPosition;
import unnamed.ItemSource;
import unnamed.LauncherFlags;
import unnamed.LauncherMenu;
import unnamed.LauncherPreferences;
import unnamed.LayoutUpdateRunnable;
import unnamed.LinkItem;
import unnamed.ListItem;
import unnamed.LongClickHandler;
import unnamed.Prefs;
import unnamed.PullToSearchEffect;
import unnamed.Result;
import unnamed.SavedState;
import unnamed.ScreenMetrics;
import unnamed.ScreenScrollRunnable;
import unnamed.SearchWidgetView;
import unnamed.ShortcutAction;
import unnamed.ShortcutItem3;
import unnamed.ShortcutLabelResolver;
import unnamed.TapTracker;
import unnamed.TaskManagerView;
import unnamed.ToastUtils;
import unnamed.TouchAwareWidget;
import unnamed.TouchDispatcher;
import unnamed.TwoFingerDetector;
import unnamed.UserFolder2;
import unnamed.ViewUtils;
import unnamed.WallpaperUtils;
import unnamed.WidgetTouchHandler;
import unnamed.WorkspaceCleanup;
import unnamed.WorkspaceHost;
import unnamed.WorkItem;
import unnamed.ItemFilter;

/**
 * The view is both the place items are dragged from and the place they are dropped on. Fields it
 * uses but does not declare, such as launcher, dragController, screenManager, currentScreen,
 * defaultScreen, mScrollX and scrollRange, are inherited from TouchDispatcher.
 */
public class Workspace extends TouchDispatcher implements DropTarget2, DragEventListener, DragTarget  {

    /**
     * Menu created lazily by onPullUp or setWallpaperScrolling; handleBack, onFlingUp,
     * onWallpaperSwipe and isWallpaperScrolling read it, and they treat null as "menu not
     * showing".
     */
    private LauncherMenu swipeController;
    /**
     * Static, so shared by every Workspace instance; initScreens resets it to 0, and
     * saveScreenCount and saveDefaultScreen subtract it before writing preferences.
     */
    static int leftScreenCount;
    /**
     * Also subtracted from the child count in saveScreenCount.
     */
    static int rightScreenCount;
    /**
     * Folder icon set through setOpenFolderIcon; cancelDrop calls setAccepting(false) on it and
     * then clears it.
     */
    private DropTarget openFolderIcon;

    /**
     * Reused output array for the last computed drop cell; computeCellPosition and findReorderCell
     * write into it, while placeDraggedItem replaces it with a fresh array.
     */
    private int[] targetCell = null;
    /**
     * Drop-into-folder radius as a fraction of the base icon size, checked in canDropAt.
     */
    private final float dropDistanceRatio;

    /**
     * Runs the CellTapHandler task that onDragHover schedules with no delay; cancelDrop cancels
     * it.
     */
    private final Result dropTimer = new Result(getContext());
    /**
     * Runs the DropPlacement reorder task that onDragOver schedules 250 ms ahead; while it is
     * running, no new reorder is scheduled.
     */
    private final Result hoverTimer = new Result(getContext());

    private final Paint paint;
    /**
     * Timing source that handleItemClick asks, through checkTapInterval, before treating a tap on
     * empty space as a double tap.
     */
    private final TapTracker doubleTapDetector = new TapTracker(this, null);

    private final TwoFingerDetector gestureDetector;
    private final IconCache iconCache;

    private final DragStateListener dragListener;
    /**
     * Cell, view and origin screen (in rank) of the item this workspace is dragging; set in
     * startDrag and cleared at the end of onDropCompleted and bindIcon, so it is null when the
     * drag came from elsewhere.
     */
    private CellInfo dragInfo;
    public View.OnClickListener clickListener = new ClickHandler(this);
    public View.OnLongClickListener longClickListener = new LongClickHandler(this);
    private boolean inSystemWallpaperAnimation;
    /**
     * Besides SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING the code also uses a state 2; onDragOver
     * still lets reorders start in state 2, and setScrollState cancels the pending drop on
     * entering it.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    /**
     * Last cell a reorder was scheduled for, or -1; the timer tasks update it through
     * setLastTargetXOf and setLastTargetYOf, and resetDragTargets returns it to -1 so the next
     * hover schedules again.
     */
    private int lastTargetX = -1;
    private int lastTargetY = -1;
    /**
     * Centre of the dragged view in workspace pixels, recomputed by computeDragOffset on each drag
     * event and reused rather than reallocated.
     */
    private float[] dragPosition = new float[2];
    /**
     * Screen the current drag is over; setCurrentLayout swaps it and detaches the old one.
     */
    private WorkspaceCellLayout currentLayout = null;
    /**
     * Cell the pointer was last over; setDragCell drops back to idle scrolling only when it
     * changes.
     */
    private int dragCellX = -1;
    private int dragCellY = -1;
    /**
     * canDropAt with logValue true refuses folder drops unless this is set; onDragEnter clears it
     * and onDragTransition sets it when leaving while in the dragging scroll state.
     */
    private boolean allowDropPreview = false;
    /**
     * Set through setDragPending and cleared by startDrag; while set, applyDragResult does not
     * hand widget views to launcher.beginItemDrag.
     */
    private boolean dragPending;
    /**
     * Pull-to-search effect made lazily in onPullDown; dropped in onParentResume once swipe-down
     * no longer means global search.
     */
    private PullToSearchEffect overscrollEffect;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dropDistanceRatio = 0.55f;
        // initScreens runs before the gesture detector is made, so the screens stored in
        // preferences exist once the constructor ends.
        iconCache = IconCache.getInstance(context);

        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);

        dragListener = new DragStateListener(this, mContext);
        initScreens();
        gestureDetector = new TwoFingerDetector(this);
        final boolean canScrollLoop = LauncherPreferences.isScreenLoopEnabled(context);
        // Screen looping follows the preference; onParentResume applies it again so a changed
        // setting takes effect on resume.
        setCanLoopScreen(canScrollLoop);
    }
    public static int getLeftScreenCount() {
        return leftScreenCount;
    }
    public static int getRightScreenCount() {
        return rightScreenCount;
    }

    /**
     * Builds the view for item at cell on screen cellScreen and persists where it landed. It
     * returns null for a bad screen index or null item, and for ItemInfo records, which are handed
     * to launcher.placeItemView instead and produce no view here. When direction is true the view
     * is inserted as the screen's first child, otherwise it is appended.
     */
    private View addItemView(final int[] cell, Object item, final int cellScreen, final boolean direction) {
        if(cellScreen < 0 || cellScreen >= getChildCount() || item == null) {
            return null;
        }

        final View view;
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(cellScreen);
        if(item instanceof ItemInfo) {
            // An ItemInfo needs an explicit cell; without one a toast is shown and nothing is
            // placed.
            if(cell == null) {
                ToastUtils.showToast(getContext(), com.calmetor.launcher.R.string.s,
                        Toast.LENGTH_SHORT);
                return null;
            }
            launcher.placeItemView((ItemInfo) item, null, cell);
            view = null;
        } else {
            final ListItem info;
            // A LinkItem is turned into its shortcut form first, so the switch below only sees
            // ListItem types.
            if(item instanceof LinkItem)
                info = ((LinkItem) item).toShortcut();
            else
                info = (ListItem) item;
            // Types 0 and 1 become shortcut views, 2 a folder icon and 5 the ready-made widget
            // view carried by the ShortcutItem3; any other type throws IllegalStateException.
            switch (info.itemType) {
                case 0:
                case 1:
                    view = launcher.createShortcutView(com.calmetor.launcher.R.layout.as,
                            screenLayout,
                            (AppShortcut)info);
                    break;
                case 2:
                    view = UserFolderIcon.create(launcher,
                            ((ViewGroup) getChildAt(cellScreen)),
                            (UserFolder2) info);
                    break;
                case 5:
                    view = ((ShortcutItem3) info).widgetInfo;
                    // The widget is told the current configuration before it is shown; any failure
                    // is swallowed so one widget cannot stop the item from being placed.
                    try {
                        ((TouchAwareWidget) view).dispatchConfigurationChanged(getResources()
                                .getConfiguration());
                    } catch (Throwable ignored) {
                    }
                    // Setting widgets get their badge value from the item's sort key when they are
                    // placed.
                    if(view instanceof BaseSettingItem) {
                        ((BaseSettingItem) view).getBadgeTarget()
                                .setBadge(((ShortcutItem3) info).getSortKey());
                    }
                    break;
                default:
                    throw new IllegalStateException("Unknown item type: "
                            +info.itemType);
            }
            if(view == null)
                return null;
            screenLayout.addView(view, direction ? 0 : -1);
            view.setHapticFeedbackEnabled(false);
            // Every placed view shares itemLongClickListener and has haptic feedback off.
            view.setOnLongClickListener(itemLongClickListener);
            // Views that accept drops are registered with the drag controller; removeScreenItems,
            // removeInScreen and onDropCompleted unregister them again.
            if (view instanceof DragTarget) {
                dragController.addDropTarget((DragTarget) view);
            }
            screenLayout.placeChild(view, cell);
            final CellLayoutParams lp =
                    (CellLayoutParams) view.getLayoutParams();
            // The stored cell is read back from the layout params after placeChild rather than
            // taken from cell, so the database holds where the layout actually put the view; -100L
            // is passed as the container argument.
            FolderUtils.placeItem(launcher, info, -100L,
                    cellScreen, lp.cellX, lp.cellY);
        }
        return view;
    }

    public float getCellScale() {
        return 1f;
    }

    @Override
    public void onDoubleTap() {
        // The double-tap action from preferences runs only while launcher.isWorkspaceIdle()
        // reports true.
        if(isLauncherInteractive()) {
            LauncherPreferences.getDoubleTapAction(getContext())
                    .perform(GestureAction.DOUBLE_CLICK, launcher);
        }
    }

    @Override
    protected boolean isScrollReversed() {
        return false;
    }

    public boolean hasMultipleScreens() {
        // False with one screen, and also false while WallpaperUtils.isServiceEnabled reports
        // true, which stops setWallpaperOffset from moving the wallpaper.
        return getChildCount() > 1 && !WallpaperUtils.isServiceEnabled(mContext);
    }

    /**
     * Writes the number of screens minus the left and right counts; commit writes synchronously,
     * and initScreens reads the same key to decide how many screens to inflate.
     */
    public void saveScreenCount() {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(getContext())
                .edit();
        editor.putInt("pref_screen_numher",
                getChildCount() - getLeftScreenCount() - getRightScreenCount());
        editor.commit();
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    @Override
    protected boolean hasActiveDrag() {
        return dragController.isDragging();
    }

    public boolean isWallpaperScrolling() {
        // True only while the menu exists and is showing; handleItemClick skips double-tap
        // handling in that case.
        return swipeController != null &&
                swipeController.isShowing();
    }

    /**
     * Returns {screen, x, y} for the next item to append. It walks from the last screen down and
     * stops at the first one holding a non-dragged item; if no screen holds one, it ends on screen
     * 0. If that screen's getFreeCellHint returns null, the answer is the first cell of the screen
     * after it. Example: three screens, items only on screen 1 and screen 1 full, giving {2, 0,
     * 0}.
     */
    public int[] getNextFreeCell() {
        int screen = 0;
        final int cSize = getScreenCount();
        for (int i = cSize - 1; i >= 0; i--)
            if (hasItemsOnScreen(i)) {
                screen = i;
                break;
            } else
                screen = i;
        final WorkspaceCellLayout cellLayout =
                (WorkspaceCellLayout) getChildAt(screen);
        int[] freeCellHint = cellLayout.getFreeCellHint(screen);
        if (freeCellHint == null) {
            freeCellHint = new int[3];
            freeCellHint[0] = screen + 1;
            freeCellHint[1] = 0;
            freeCellHint[2] = 0;
        }
        return freeCellHint;
    }

    @Override
    protected void onPullUp(float x, float y) {
        // The menu only follows the upward pull when the swipe-up preference chooses the workspace
        // menu.
        if(LauncherPreferences.getSwipeUpAction(getContext()).isWorkspaceMenu()) {
            if(swipeController == null)
                swipeController = new LauncherMenu(launcher);
            swipeController.moveMenu(x, y);
        }
    }

    /**
     * Maps the scroll position x to a wallpaper offset between 0 and 1, stepping 1/screenCount per
     * page. It does nothing without a launcher, without a window token, or when hasMultipleScreens
     * is false.
     */
    public void setWallpaperOffset(float x, int screenCount) {
        if(launcher == null || !hasMultipleScreens() ||
                getWindowToken() == null) {
            return;
        }
        // Example: scrollRange 1000 and screenCount 3 give maxX 3000.
        final int maxX = scrollRange * screenCount;
        // When looping, overscroll past either end is folded back at screenCount times its size: x
        // 3200 becomes 3000 - 200*3 = 2400, and x -100 becomes 300, so the wallpaper sweeps across
        // while the page wraps.
        if(isLooping()) {
            if (x > maxX) {
                x = maxX - (x - maxX) * screenCount;
            } else if (x < 0) {
                x = -x * screenCount;
            }
        } else if (x > maxX) {
            x = maxX;
        } else if(x < 0) {
            x = 0;
        }
        try {
            // Wallpaper manager failures are swallowed so scrolling keeps working; the offset
            // itself is clamped to [0, 1] again.
            wallpaperManager.setWallpaperOffsetSteps(1.0f / screenCount, 0.0f);
            wallpaperManager.setWallpaperOffsets(getWindowToken(), Math.max(0.0f, Math.min(x / maxX, 1.0f)), 0.0f);
        } catch (Throwable ignored) {}
    }

    @Override
    public void onPageStart(int index) {
        super.onPageStart(index);
        // When a page starts coming into view, each touch-aware widget on it gets
        // scheduleIdleCheck; onPageEnd gives them scheduleQuickCheck instead.
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(index);
        if(screenLayout != null) {
            final int cSize = screenLayout.getChildCount();
            for(int i = 0; i < cSize; i++) {
                final View child = screenLayout.getChildAt(i);
                if(child instanceof TouchAwareWidget)
                    ((TouchAwareWidget) child).scheduleIdleCheck();
            }
        }
    }

    @Override
    public void onScreenChanging(int lastScreen, int newScreen, boolean stopped, boolean delayed) {
        // Switching pages during a drag first sends drag state 8 to the listener, before the base
        // class handles the change.
        if(dragController != null && dragController.isDragging()) {
            notifyDragState(8);
        }
        super.onScreenChanging(lastScreen, newScreen, stopped, delayed);
    }

    /**
     * Empty here, so moveToCell, which only forwards to it, has no effect in this class.
     */
    public void onCellHit(int oldX, int oldY, int[] firstCell) {
    }

    @Override
    public void onPageEnd(int index) {
        super.onPageEnd(index);
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(index);
        if(screenLayout != null) {
            final int cSize = screenLayout.getChildCount();
            for(int i = 0; i < cSize; i++) {
                final View child = screenLayout.getChildAt(i);
                if(child instanceof TouchAwareWidget)
                    ((TouchAwareWidget) child).scheduleQuickCheck();
            }
        }
        // After a page settles during a drag over this workspace, the hover is computed again so
        // the target cell and highlight refer to the page now shown.
        if(dragController != null && dragController.isDragging() &&
                dragController.getCurrentTarget() == this) {
            onDragOver(dragController.getDragState());
        }
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        boolean updateWidgetsOnly = false;
        if(success) {
            if(target instanceof DeleteZone) {
                if(dragInfo != null) {
                    if(dragInfo.view.getTag() instanceof AppShortcut) {
                        // Only a shortcut (item type 1) is deleted, as the dock checks; an app
                        // stays (the zone offers hide or uninstall for it).
                        if(!((AppShortcut)dragInfo.view.getTag()).isPlaceholder())
                            success = false;
                    } else if (dragInfo.getView().getTag() instanceof UserFolder2 &&
                            !((UserFolder2) dragInfo.getView().getTag()).getItems()
                                    .isEmpty()) {
                        success = false;
                    }
                }
            } else if(target instanceof UserFolderIcon && dragInfo != null) {
                if(dragInfo.getView().getTag() instanceof UserFolder2)
                    success = false;
                else
                    updateWidgetsOnly = true;
            }
        }
        if (success) {
            WorkspaceCellLayout oldParent = null;
            // Only drops onto other targets detach the view here; drops onto this workspace were
            // already placed by bindIcon.
            if (target != this && dragInfo != null && dragInfo.getView() != null) {
                if(dragInfo.getView().getParent() != null &&
                        dragInfo.getView().getParent() instanceof CellLayout2) {
                    oldParent = (WorkspaceCellLayout) dragInfo.getView().getParent();
                    if(oldParent != null) {
                        oldParent.removeView(dragInfo.getView());
                    }
                }
                if (dragInfo.getView() instanceof DragTarget) {
                    dragController.removeDropTarget((DragTarget) dragInfo.getView());
                }
            }
            updateLayoutArrange(oldParent, updateWidgetsOnly);
        } else {
            // On failure endChildDrag hands the view back to its cell on the screen that still
            // holds it.
            if(dragInfo != null && dragInfo.getView() != null) {
                final CellLayout2 oldParent =
                        (CellLayout2) dragInfo.getView().getParent();
                if(oldParent != null)
                    oldParent.endChildDrag(dragInfo.getView());
            }
        }
        applyDragResult();
        dragInfo = null;
    }

    /**
     * Refreshes icons and titles of shortcuts after applications change. Shortcuts whose record is
     * in applications are refreshed directly; other main-action app shortcuts (item type 0) are
     * matched by component, where aliases maps an application's component to an equivalent one,
     * and folders relink their own children.
     */
    public void refreshShortcuts(List<? extends ItemSource> applications,
                                 Map<ComponentName, ComponentName> aliases) {

        final int childCount = getChildCount();
        for (int screen = 0; screen < childCount; screen++) {
            final CellLayout2 layout = (CellLayout2) getChildAt(screen);
            final int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = layout.getChildAt(i);
                final Object tag = child.getTag();
                if (tag instanceof AppShortcut) {
                    final AppShortcut info = (AppShortcut) tag;
                    if (applications.contains(info)) {
                        final Shortcut shortcut = (Shortcut) child;
                        shortcut.setIcon(info.loadIcon(iconCache));
                        shortcut.setText(info.getTitle());
                    } else if(info.intent != null) {
                        final Intent intent = info.intent;
                        final ComponentName intentComp = intent.getComponent();
                        if(info.itemType == 0 &&
                                Intent.ACTION_MAIN.equals(intent.getAction()) &&
                                intentComp != null) {
                            final int applicationCount = applications.size();
                            // The scan goes on after a match, so if several applications match,
                            // the last one in the list wins.
                            for(int j = 0; j < applicationCount; j++) {
                                final ItemSource application = applications.get(j);
                                // Example: aliases maps A to B. A shortcut whose intent points at
                                // B matches the application with component A and is rewritten to
                                // launch A, taking that application's icon and title.
                                final ComponentName equivalent = aliases == null ? null
                                        : aliases.get(application.getIntent().getComponent());
                                final ComponentName app2 = equivalent == null ?
                                        application.getIntent().getComponent() : equivalent;
                                if(app2 != null && app2.equals(intentComp)) {
                                    intent.setComponent(
                                            application.getIntent().getComponent());
                                    info.setIcon(application.loadIcon(iconCache));
                                    info.setTitle(application.getTitle());
                                    final Shortcut shortcut = (Shortcut) child;
                                    shortcut.setIcon(info.loadIcon(iconCache));
                                    shortcut.setText(info.getTitle());
                                }
                            }
                        }
                    }
                } else if (tag instanceof UserFolder2) {
                    final UserFolder2 info = (UserFolder2) tag;
                    // relinkComponents returns true when the folder changed; the open folder view
                    // is refreshed and the folder icon redrawn so both show the new contents.
                    if(info.relinkComponents(launcher, applications, aliases)) {
                        final WorkItem folder = getOpenFolder();
                        if(folder != null)
                            folder.refresh();
                        info.getFolderIcon().invalidate();
                    }
                }
            }
        }
    }

    /**
     * Adds items inside the given list into the Workspace screens.
     * @param items {@link List} of shortcuts to add inside the screens.
     * @param animate If true shortcuts will be animated
     */
    public void addItemsToScreens(List<FolderChild> items, boolean animate) {
        // lastScreen begins at 0, and views is emptied each time the target screen changes, so
        // only views placed on the last screen used are animated.
        int lastScreen = 0;
        final List<View> views = new ArrayList<View>();
        for (FolderChild app : items) {
            final int[] coords = getNextFreeCell();
            if (coords[0] != lastScreen) {
                lastScreen = coords[0];
                views.clear();
                // getNextFreeCell can point one past the last screen once every screen is full, so
                // a screen is added before placing.
                if(lastScreen >= getScreenCount()) {
                    addNewScreen();
                }
            }
            // Items are inserted as their screen's first child (direction true).
            final View v = addItemView(new int[] {coords[1], coords[2]}, app, coords[0], true);
            views.add(v);
        }

        if (animate) {
            long startMillis = SystemClock.uptimeMillis();
            final int screenSpec = View.MeasureSpec.makeMeasureSpec(
                    ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
            // If the last screen is not the one shown, the animation start is pushed back by the
            // time the scroll to it takes.
            if(lastScreen != getCurrentScreen()) {
                scrollToScreen(lastScreen);
                long scrollDuration = getScrollDuration(lastScreen, 0, false, false);
                startMillis += scrollDuration;
            }

            int arrayIx = 0;
            final OvershootInterpolator interpolator = new OvershootInterpolator(1);
            for (View v : views) {
                v.measure(screenSpec, screenSpec);
                final CellLayoutParams lp = (CellLayoutParams) v.getLayoutParams();
                WorkspaceCellLayout layout = (WorkspaceCellLayout) getChildAt(lastScreen);
                layout.setupLp(lp);
                // Each view starts horizontally centred on the workspace and just above its top
                // edge (y = -height), with autoLayout off so the layout keeps these pixels, and
                // ChildMoveAnimator brings it back to its laid-out position over 300 ms.
                final int rawX = (this.getWidth()/2) - v.getMeasuredWidth() / 2;
                final int rawY = -v.getMeasuredHeight();
                final int oldX = lp.pixelX;
                final int oldY = lp.pixelY;
                lp.autoLayout = false;
                lp.pixelX = rawX;
                lp.pixelY = rawY;
                v.requestLayout();
                final FrameAnimator2 animator = new FrameAnimator2(
                        launcher,
                        false,
                        300,
                        new ChildMoveAnimator(this,
                                lastScreen,
                                interpolator,
                                lp,
                                rawX,
                                oldX,
                                rawY,
                                oldY,
                                v),
                        ScreenMetrics.getDisplay(getContext()).getRefreshRate()
                );
                // Starts are staggered by 100 ms: with three views and no scroll they begin at
                // startMillis, +100 and +200.
                long delay = startMillis;
                delay += 100 * (arrayIx++);
                animator.setReversedAt(true, delay);
            }
        }
    }

    /**
     * Posts one WorkspaceCleanup task per screen, each run later on the UI thread with the same
     * filter.
     */
    public void postToScreens(ItemFilter postRunnable) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            CellLayout2 layout = (CellLayout2) getChildAt(i);
            post(new WorkspaceCleanup(this, layout, postRunnable));
        }
    }

    /**
     * Each kind of themed view gets the theme through its own method; other views are left
     * untouched.
     */
    public void applyIconTheme(ClickCallback theme) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            CellLayout2 layout = (CellLayout2) getChildAt(i);
            final int count = layout.getChildCount();
            for (int j = 0; j < count; j++) {
                final View view = layout.getChildAt(j);
                if(view instanceof IconView) {
                    ((IconView) view).applyTheme(theme);
                } else if(view instanceof BaseSettingItem) {
                    ((BaseSettingItem) view).applyTheme(theme);
                } else if(view instanceof TaskManagerView) {
                    ((TaskManagerView) view).setItemInfo(theme);
                } else if(view instanceof ClockWidget) {
                    ((ClockWidget) view).applyTheme(theme);
                } else if(view instanceof SearchWidgetView) {
                    ((SearchWidgetView) view).applyTheme(theme);
                }
            }
        }
    }

    /**
     * Sets badge value for everything matching key: plain shortcuts by their intent, setting
     * widgets and folder children only for APP keys that carry a ComponentName, using acceptsDrop
     * as the matcher.
     */
    public void updateItemBadge(BadgeKey key, Integer value) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final CellLayout2 layout = (CellLayout2) getChildAt(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                View child = layout.getChildAt(j);
                if (child instanceof Shortcut) {
                    final Shortcut view = (Shortcut) child;
                    final AppShortcut info = (AppShortcut) view.getTag();
                    if(info.intent != null &&
                            BadgeKey.matches(info.intent, key))
                        view.setValue(value);
                } else if(child instanceof BaseSettingItem) {
                    final ShortcutItem3 info =
                            (ShortcutItem3) child.getTag();
                    final ComponentName component = key.type == BadgeType.APP &&
                            key.key instanceof ComponentName ?
                            (ComponentName) key.key : null;
                    if(component != null &&
                            info.acceptsDrop(getContext(),
                                    component.getPackageName(),
                                    component.getClassName()))
                        ((BaseSettingItem) child).getBadgeTarget()
                                .setBadge(value);
                } else if(child instanceof UserFolderIcon) {
                    final UserFolderIcon view = (UserFolderIcon) child;
                    // Folder children keep the sanitized value in their data field; the folder
                    // icon then shows the folder's sort key, and an open view of the same folder
                    // is refreshed.
                    final ItemGroup info = view.info;
                    if(info != null) {
                        boolean changed = false;
                        for (FolderChild child2 : (List<FolderChild>) info.getItems()) {
                            if (child2 instanceof AppShortcut) {
                                final AppShortcut sh =
                                        (AppShortcut) child2;
                                if (sh.intent != null &&
                                        BadgeKey
                                                .matches(sh.intent, key)) {
                                    sh.data = BadgeKey
                                            .sanitizeBadgeValue(value);
                                    changed = true;
                                }
                                continue;
                            }
                            if(child2 instanceof ShortcutItem3) {
                                final ShortcutItem3 sc =
                                        (ShortcutItem3) child2;
                                final ComponentName c =
                                        key.type == BadgeType.APP &&
                                                key.key instanceof ComponentName ?
                                                (ComponentName) key.key : null;
                                if(c != null &&
                                        sc.acceptsDrop(getContext(),
                                                c.getPackageName(),
                                                c.getClassName())) {
                                    sc.data = BadgeKey.sanitizeBadgeValue(value);
                                    changed = true;
                                }
                            }
                        }
                        if(changed) {
                            view.setValue(info.getSortKey());
                            if(getOpenFolder() != null &&
                                    getOpenFolder().getFolder() == info) {
                                getOpenFolder().refresh();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the items of the given folder back to the Workspace screens and
     * removes the folder.
     * @param info The {@link UserFolder2} to restore the
     * {@link FolderChild} items from.
     */
    public void restoreFolderContents(UserFolder2 info, boolean animate) {
        // The children are copied and the folder's own list cleared before the folder is removed,
        // so they are re-placed from the copy.
        final List<FolderChild> copy = new ArrayList<FolderChild>(info.getItems());
        info.getItems().clear();
        launcher.removeFolder(info, false, false);
        if (copy == null || copy.isEmpty()) {
            return;
        }
        // The children go to the next free cells from the end of the workspace, not to the
        // folder's old spot.
        addItemsToScreens(copy, animate);
    }

    /**
     * Removes info from the model through the launcher call for its type; other types are ignored.
     */
    public void deleteItem(ListItem info) {
        if(info instanceof AppShortcut) {
            launcher.removeShortcutFromModel((AppShortcut) info, true);
        } else if(info instanceof ShortcutItem3) {
            launcher.removeWidgetOrShortcut((ShortcutItem3) info);
        } else if(info instanceof UserFolder2) {
            launcher.removeFolder((UserFolder2) info, true,
                    false);
        } else if(info instanceof AppWidgetItem) {
            launcher.deleteWidget((AppWidgetItem) info);
        }
    }

    /**
     * Bind an item to the specified coordinate.
     * @param item The item to bind inside the Workspace.
     * @param screen the Workspace screen to add this item to.
     * @param cellX The screen coordinate x of the item to add.
     * @param cellY The screen coordinate y of the item to add.
     * @return always true.
     */
    public boolean addItemAt(ListItem item, int screen, int cellX, int cellY) {
        addItemView(new int[] {cellX, cellY}, item, screen, false);
        return true;
    }

    /**
     * Ignored unless the view is in touch mode. The origin screen is stored in dragInfo.rank for
     * placeDraggedItem and updateLayoutArrange.
     */
    public void startDrag(CellInfo info) {
        final View child = info.getView();
        if (!child.isInTouchMode()) {
            return;
        }

        dragInfo = info;
        // The origin screen is the one currently shown, so a drag always starts from the visible
        // page.
        dragInfo.rank = currentScreen;
        dragPending = false;
        ((CellLayout2) getChildAt(currentScreen)).markChildDragged(child);
        // The workspace registers itself as drag source with the view's tag as the drag data.
        dragController.startDragView(child, this, child.getTag(),
                0, true, true);
        invalidate();
    }

    @Override
    public void onDropped(DropTarget2 source, Object data,
        int action) {
        addScreen(getChildCount(), false);
        screenManager.setAddScreenCount(1);
    }

    @Override
    public void bindIcon(ItemPosition data) {
        if(isInputBlocked()) {
            return;
        }
        final int targetScreen = getTargetScreen();
        WorkspaceCellLayout layout = (WorkspaceCellLayout)getChildAt(targetScreen);
        // Auto-arrange applies only to screens to the right of the default screen.
        layout.setAutoArrange(LauncherPreferences.isAutoArrange(getContext()) &&
                targetScreen > getDefaultScreen());
        dragPosition = computeDragOffset(data.x, data.y,
            data.xOffset, data.yOffset, data.owner, dragPosition);
        // Span comes from the drag's own cell first, then from the item record; both are raised to
        // at least 1, so a record with span 0 still takes one cell.
        int spanX = 1;
        int spanY = 1;
        if(dragInfo != null) {
            spanX = dragInfo.spanX;
            spanY = dragInfo.spanY;
        } else if(data.tag instanceof ItemInfo) {
            final ItemInfo info = (ItemInfo) data.tag;
            spanX = info.getSpanX();
            spanY = info.getSpanY();
        } else if(data.tag instanceof ListItem) {
            final ListItem info = (ListItem) data.tag;
            spanX = info.spanX;
            spanY = info.spanY;
        }
        spanX = Math.max(1, spanX);
        spanY = Math.max(1, spanY);

        targetCell = computeCellPosition((int) dragPosition[0],
                (int) dragPosition[1], spanX, spanY,
                layout, targetCell);
        final float distance = layout.distanceToCell(dragPosition[0],
                dragPosition[1], targetCell);
        DropTarget dropTarget = null;
        // With logValue true, a folder drop also needs allowDropPreview.
        if (canDropAt(data.tag, layout, targetCell, distance, true)) {
            dropTarget = (DropTarget) layout.getChildAtCell(
                    targetCell[0], targetCell[1]);
        }
        WorkspaceCellLayout previousLayout = null;
        // The drag came from outside this workspace, for example a folder or a list.
        if (data.target != this) {
            if (dropTarget != null) {
                final FolderChild info = (FolderChild) ((View) dropTarget)
                        .getTag();
                final FolderChild src;
                if (data.tag instanceof LinkItem) {
                    final LinkItem si = (LinkItem) data.tag;
                    src = si.toShortcut();
                } else {
                    src = (FolderChild) data.tag;
                }
                ((ViewGroup) ((View) dropTarget).getParent())
                        .removeView(((View) dropTarget));
                final List<FolderChild> infos =
                        new ArrayList<FolderChild>();
                infos.add(info);
                infos.add(src);
                src.setSelected(false);
                // ItemLocation keeps cellX as the rank; its getCellX gives cellY.
                final int cellX = info.getLocation().getRank();
                final int cellY = info.getLocation().getCellX();
                final Pair<CategoryInfo, Integer> answer =
                        ShortcutLabelResolver.resolveLabel(getContext(),
                        info, src);
                final int labelIndex = answer.second;
                handleCellDropOf(launcher.createFolderIcon(
                        answer.first.title, answer.first.icon,
                        labelIndex, infos, targetScreen, cellX, cellY),
                        data, layout, cellX, cellY);
            } else {
                // Mode 2 reorder search with no view ignored, since the new item has no view yet.
                targetCell = layout.findReorderCell(
                        (int) dragPosition[0], (int) dragPosition[1],
                        spanX, spanY, spanX, spanY, null, targetCell, null,
                        2);
                final View view = addItemView(targetCell, data.tag, targetScreen,
                        false);
                if(view != null) {
                    animateDropToCell(data, layout,
                            view, targetCell[0], targetCell[1],
                            spanX, spanY);
                }
            }
            // An item dragged out of a folder on the desktop is removed from that folder once it
            // has been placed here.
            if (data.target instanceof WorkspaceHost &&
                    ((WorkspaceHost) data.target).getFolder()
                            instanceof UserFolder2) {
                ((WorkspaceHost) data.target).removeItem(
                        (FolderChild) data.tag);
            }
            // Clearing layout means the target screen is not rearranged later.
            layout = null;
        } else if (dragInfo != null && dragInfo.getView() != null) {
            final View child = dragInfo.getView();
            // The dragged view changes screen when the drop lands on another page; previousLayout
            // remembers the one it left so it can be rearranged.
            if (layout != child.getParent()) {
                final CellLayout2 parent = (CellLayout2) child.getParent();
                if (parent != null) {
                    parent.removeView(child);
                }
                layout.addView(child);
                previousLayout = (WorkspaceCellLayout) parent;
            }
            if(dropTarget != null) {
                final FolderChild info = (FolderChild) ((View) dropTarget)
                        .getTag();
                final FolderChild src;
                if (data.tag instanceof LinkItem) {
                    // The LinkItem test reads data.tag, but the item converted is the dragged
                    // view's tag.
                    final LinkItem si = (LinkItem) child.getTag();
                    src = si.toShortcut();
                } else {
                    src = (FolderChild) child.getTag();
                }
                ((ViewGroup) ((View) dropTarget).getParent())
                        .removeView(((View) dropTarget));
                ((ViewGroup) child.getParent())
                        .removeView(child);
                final List<FolderChild> infos =
                        new ArrayList<FolderChild>();
                infos.add(info);
                infos.add(src);
                final int cellX = info.getLocation().getRank();
                final int cellY = info.getLocation().getCellX();
                final Pair<CategoryInfo, Integer> answer =
                        ShortcutLabelResolver.resolveLabel(getContext(),
                        info, src);
                final int labelIndex = answer.second;
                handleCellDropOf(launcher.createFolderIcon(
                        answer.first.title, answer.first.icon,
                        labelIndex, infos, targetScreen, cellX, cellY),
                        data, layout, cellX, cellY);
            } else {
                // Mode 1 search that ignores the dragged view itself, so the cell it occupies
                // counts as free.
                targetCell = layout.findReorderCell((int) dragPosition[0],
                        (int) dragPosition[1], spanX, spanY, spanX, spanY,
                        child, targetCell, null,
                        1);
                layout.placeChild(child, targetCell);
                final ListItem shortcut = (ListItem) child.getTag();
                final CellLayoutParams lp =
                        (CellLayoutParams) child.getLayoutParams();
                // The new cell and target screen are written to storage before the drop animation
                // starts.
                FolderUtils.moveItem(launcher, shortcut,
                        -100L, targetScreen, lp.cellX, lp.cellY);
                animateDropToCell(data, layout, child,
                        lp.cellX, lp.cellY,
                        spanX, spanY);
                layout = null;
            }
        } else {
            layout = null;
            previousLayout = null;
        }
        // Only the screen the item left is rearranged at once; a screen that gained a folder is
        // arranged with delay true. Both calls need dragInfo, so it is cleared only after them.
        launcher.resetTempPosition();
        applyDragResult();
        if(previousLayout != null)
            updateLayoutArrange(previousLayout, false);
        if(layout != null)
            updateLayoutArrange(layout, true);
        dragInfo = null;
    }

    /**
     * Shows the new folder icon from a point at the horizontal centre of the cell and a fixed
     * dimension below its top, in screen coordinates. Example: cell origin (200, 300), cell width
     * 160, dimension 24, layout on screen at (0, 80) gives (280, 404).
     */
    private void handleCellDropOf(final UserFolderIcon folderIcon, final ItemPosition data,
                                  final WorkspaceCellLayout layout, final int cellX,
                                  final int cellY) {
        final int[] point = new int[2];
        layout.cellToPointNoSpan(cellX, cellY, point);
        final Resources resources = getContext().getResources();
        point[0] += layout.getCellWidth() / 2;
        point[1] += resources.getDimensionPixelSize(com.calmetor.launcher.R.dimen.a8);
        final int[] location = new int[2];
        layout.getLocationOnScreen(location);
        point[0] += location[0];
        point[1] += location[1];
        folderIcon.showAt(data, point);
    }

    /**
     * Shows the drop hint for the cell through the drag listener; nothing is moved here.
     */
    private void moveCellItem(CellLayout2 layout, int cellX, int cellY, int spanX, int spanY) {
        dragListener.showDropHint(layout, cellX, cellY, spanX, spanY);
    }

    private void moveCellItemAt(CellLayout2 layout, int[] cell, int animateX,
                                int animateY) {
        // A null cell sends drag state 8 instead of a hint.
        if(cell == null) {
            notifyDragState(8);
        } else {
            moveCellItem(layout, cell[0], cell[1], animateX, animateY);
        }
    }

    /**
     * Slides view from where the drag view was released into its cell over 250 ms; it is hidden
     * and registered as the controller's hidden view for the duration, and DropAnimationListener
     * receives the end of the animation.
     */
    private void animateDropToCell(ItemPosition d, CellLayout2 layout,
                                   View view, int cellX, int cellY, int spanX,
                                   int spanY) {
        if (view != null && d.owner != null) {
            ViewUtils.setHardwareLayer(layout, false);

            // The start point is the drag view's position made relative to the layout's on-screen
            // x, clamped to 0, and shifted by half of the drag view size minus the span start.
            float left = d.owner.getX();
            float top = d.owner.getY();
            int[] touchPos = this.tempCoords;
            layout.getLocationOnScreen(touchPos);
            if(touchPos[0] < 0) {
                touchPos[0] = 0;
            }

            left -= touchPos[0];
            left += (d.owner.getWidth() / ((float) 1)
                    - layout.getColumnStart(spanX))
                    / 2f;
            top += (d.owner.getHeight() / ((float) 1)
                    - layout.getRowStart(spanY))
                    / 2f;

            // tempCoords is reused: after giving the layout's location it receives the cell's
            // pixel origin.
            layout.cellToPointNoSpan(cellX, cellY, touchPos);

            CellLayoutParams lp = (CellLayoutParams) view.getLayoutParams();
            lp.pixelX = touchPos[0];
            lp.pixelY = touchPos[1];
            float xOffset = left - lp.pixelX;
            float yOffset = top - lp.pixelY;

            TranslateAnimation anim = new TranslateAnimation(
                    xOffset, 0.0F, yOffset, 0.0F);
            anim.setDuration(250L);
            anim.setAnimationListener(new DropAnimationListener(Workspace.this, view));
            dragController.setHiddenView(view);

            // The drag view is marked dirty and told the drag ended before the real view starts
            // animating.
            d.dirty = true;
            d.owner.onDragEnd();

            view.setVisibility(View.INVISIBLE);
            view.startAnimation(anim);
        }
    }

    /**
     * Rearranges a screen after an item left or joined it. Nothing happens without auto-arrange or
     * without a dragged view, and the default screen and screens left of it are never arranged.
     */
    private void updateLayoutArrange(WorkspaceCellLayout oldParent, final boolean delay) {
        if (!LauncherPreferences.isAutoArrange(getContext())
                || dragInfo == null || dragInfo.getView() == null) {
            return;
        }
        // With no screen given, it uses the screen now holding the dragged view, or else the
        // origin screen stored in dragInfo.rank.
        if(oldParent == null) {
            if (dragInfo.getView()
                    .getParent() != null &&
                    dragInfo.getView().getParent()
                            instanceof WorkspaceCellLayout) {
                oldParent =
                        (WorkspaceCellLayout) dragInfo
                                .getView().getParent();
                if (indexOfChild(oldParent) <= getDefaultScreen())
                    oldParent = null;
            } else {
                if(dragInfo.rank >= getDefaultScreen() &&
                        dragInfo.rank < getChildCount()) {
                    oldParent = (WorkspaceCellLayout) getChildAt(dragInfo.rank);
                }
            }
        }
        if(oldParent == null ||
                indexOfChild(oldParent) <= getDefaultScreen()) {
            return;
        }
        // A delayed request for the visible page is posted 250 ms later through
        // LayoutUpdateRunnable; otherwise the screen is arranged at once, animated only when it is
        // the page shown. Example: default 0, origin 2, delay true and page 2 shown gives the
        // posted path.
        if (!delay || getCurrentPageLayout() != oldParent) {
            oldParent.arrangeItems(getCurrentPageLayout() == oldParent);
        } else if(delay) {
            postDelayed(new LayoutUpdateRunnable(Workspace.this, oldParent), 250L);
        }
    }

    /**
     * Shortcuts launch, groups open as folders, and any other click (such as on empty space) can
     * count as a double tap.
     */
    private void handleItemClick(View view) {
        final Object tag = view.getTag();
        if (tag instanceof AppShortcut) {
            launcher.launchShortcutFromView(view, (AppShortcut) tag);
        } else if (tag instanceof ItemGroup) {
            launcher.openFolder((ItemGroup) tag, 1);
        } else if (launcher.getOpenFolder() == null && !isWallpaperScrolling()
                && doubleTapDetector.checkTapInterval(System.currentTimeMillis())) {
            onDoubleTap();
        }
    }

    /**
     * The return value tells the view system whether the long press was consumed.
     */
    private boolean onItemLongClick(View view) {
        final ShortcutAction clickAction;
        // A busy launcher or a showing search popup leaves the long press unconsumed.
        if(launcher.isBusy()) {
            return false;
        } else if (SearchPopupManager.isShowing()) {
            return false;
        } else if(isLongPressEnabled()) {
            // With the home screen locked, items cannot be picked up; a notification is shown and
            // the press is consumed.
            if (LauncherPreferences.isLockHomeScreen(getContext())) {
                LauncherPreferences.showMainNotification(getContext());
                return true;
            }
            // The CellInfo is stored on the enclosing screen, so the walk goes up to the nearest
            // CellLayout2.
            while (view != null && !(view instanceof CellLayout2)) {
                view = (View) view.getParent();
            }

            final CellInfo cellInfo = (CellInfo) view.getTag();
            if(cellInfo == null) {
                return true;
            }

            final View itemView = cellInfo.getView();
            boolean handled = itemView != null;
            // A touch-aware widget that is not ready yet is treated like empty space.
            if(handled && itemView instanceof TouchAwareWidget) {
                if (!((TouchAwareWidget) itemView).isReadyForTouch()) {
                    handled = false;
                }
            }

            // Empty space, or a widget that is not ready, runs the long-click gesture from
            // preferences, but only when cellInfo.valid is set.
            if(!handled) {
                if(cellInfo.valid) {
                    clickAction =
                            LauncherPreferences
                                    .getLongClickGesture(mContext);
                    if (clickAction != null) {
                        clickAction.perform(GestureAction.LONG_CLICK, launcher, cellInfo);
                    }
                }
                return true;
            }

            // Anything but a UserFolder starts dragging.
            if(!(cellInfo.getView() instanceof UserFolder))
                startDrag(cellInfo);
        }
        return true;
    }

    public void setWallpaperScrolling(boolean scrolling) {
        // Ignored while the desktop is locked; otherwise the menu is created if needed and shown
        // or hidden.
        if (launcher.isDesktopLocked())
            return;
        if (swipeController == null)
            swipeController = new LauncherMenu(launcher);
        swipeController.showMenu(scrolling);
    }

    @Override
    public boolean isInputBlocked() {
        // Blocked while the global flag is set or the launcher still has a bind pending; drag
        // callbacks and bindIcon return early then.
        return LauncherFlags.blocked || launcher.bindPending;
    }

    @Override
    public void onDragOver(ItemPosition d) {
        if(isInputBlocked()) {
            return;
        }
        WorkspaceCellLayout layout = (WorkspaceCellLayout) getCurrentPageLayout();
        // Moving onto another page resets the hover state through setCurrentLayout.
        if(layout != currentLayout) {
            setCurrentLayout(layout);
        }
        if(currentLayout == null) {
            return;
        }
        final View dragView = dragInfo == null ? null : dragInfo.getView();
        dragPosition = computeDragOffset(d.x, d.y,
                d.xOffset, d.yOffset, d.owner, dragPosition);
        int spanX = 1;
        int spanY = 1;
        if(dragInfo != null) {
            spanX = dragInfo.spanX;
            spanY = dragInfo.spanY;
        } else if(d.tag instanceof ItemInfo) {
            final ItemInfo info = (ItemInfo) d.tag;
            spanX = info.getSpanX();
            spanY = info.getSpanY();
        } else if(d.tag instanceof ListItem) {
            final ListItem info = (ListItem) d.tag;
            spanX = info.spanX;
            spanY = info.spanY;
        }
        spanX = Math.max(1, spanX);
        spanY = Math.max(1, spanY);

        final CellLayout2 dropLayout = currentLayout;
        final boolean canArrage =
                LauncherPreferences.isAutoArrange(getContext()) &&
                        (getTargetScreen() > getDefaultScreen());
        currentLayout.setAutoArrange(canArrage);
        targetCell = computeCellPosition((int) dragPosition[0],
                (int) dragPosition[1], spanX, spanY,
                currentLayout, targetCell);
        // A new cell puts the scroll state back to idle, which cancels a pending folder drop.
        setDragCell(targetCell[0], targetCell[1]);
        final float distance = currentLayout.distanceToCell(dragPosition[0],
                dragPosition[1], targetCell);
        onDragHover(d.tag, currentLayout, targetCell, distance, d.owner);

        final boolean valid = currentLayout.isRegionFree(targetCell[0], targetCell[1],
                spanX, spanY, dragView);
        // Automatic arrange allows dropping even when the region is occupied
        if((valid || canArrage) && (scrollState == SCROLL_STATE_IDLE ||
                scrollState == 2) &&
                !hoverTimer.isRunning() &&
                (lastTargetX != targetCell[0] ||
                        lastTargetY != targetCell[1])) {
            final DropPlacement run = new DropPlacement(Workspace.this,
                    currentLayout, targetCell, dragPosition,
                    spanX, spanY, spanX, spanY, dragView);
            hoverTimer.setTask(run);
            hoverTimer.start(250L);
        }
        // Without auto-arrange the hint is clamped to fit the grid. Example: 4 columns, span 2 and
        // target column 3 give min(3, 4-2) = 2; if that region is taken by anything but the
        // dragged view, drag state 8 is sent instead.
        if(!canArrage) {
            int fixedCellX = Math.max(0, Math.min(targetCell[0],
                    dropLayout.getCountX() - spanX));
            int fixedCellY = Math.max(0, Math.min(targetCell[1],
                    dropLayout.getCountY() - spanY));
            if (!currentLayout.isRegionOccupied(fixedCellX,
                    fixedCellY,
                    spanX,
                    spanY,
                    dragView)) {
                moveCellItem(dropLayout,
                        fixedCellX,
                        fixedCellY,
                        spanX,
                        spanY);
            } else {
                notifyDragState(8);
            }
        }

        // The highlight is cleared in the dragging scroll state and whenever the drop could not
        // land here.
        if(scrollState == SCROLL_STATE_DRAGGING ||
                (!valid && !canArrage)) {
            if(currentLayout != null) {
                currentLayout.clearHighlight();
            }
        }
    }
    /**
     * Starts the folder-drop task right away when the cell under the pointer accepts a folder
     * drop; when it does not, any pending folder drop is cancelled or the dragging scroll state
     * ends.
     */
    private void onDragHover(Object o, WorkspaceCellLayout layout,
                             int[] targetCell, float distance, DragView dragView) {
        // logValue is false, so hovering does not need allowDropPreview, while the real drop in
        // bindIcon does.
        final boolean dropAllowed =
                canDropAt(o, layout, targetCell, distance,
                false);
        boolean critial = scrollState == SCROLL_STATE_IDLE &&
                dropAllowed && !dropTimer.isRunning();
        if (critial) {
            final CellTapHandler run = new CellTapHandler(this,
                    layout, targetCell, dragView);
            dropTimer.setTask(run);
            dropTimer.start(0L);
        } else if (!dropAllowed) {
            if (scrollState == SCROLL_STATE_DRAGGING) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                cancelDrop();
            }
        }
    }

    /**
     * True only when the drop point is near enough to the cell's centre, the cell holds a child
     * not shown at a temporary reorder position, and canDropOnView accepts the pair.
     */
    private boolean canDropAt(Object dragInfo, CellLayout2 dropLayout,
                              int[] targetCell, float distance, boolean logValue) {
        // Example: a base icon size of 48 px allows up to 0.55 * 48 = 26.4 px from the cell.
        if (distance > dropDistanceRatio * IconRenderer
                .getBaseIconSize(getContext())) {
            return false;
        }
        if(logValue && !allowDropPreview) {
            return false;
        }
        View sc = dropLayout.getChildAtCell(targetCell[0], targetCell[1]);
        if (sc == null) {
            return false;
        }
        CellLayoutParams lp = (CellLayoutParams) sc.getLayoutParams();
        boolean layoutOverride = lp.useOverride
                && (lp.overrideCellX != lp.cellX || lp.overrideCellY != lp.cellY);
        return !layoutOverride && canDropOnView(sc, dragInfo);
    }

    /**
     * Both items must be removable and must not be the same item, so an icon is never dropped onto
     * itself.
     */
    private boolean canDropOnView(View child, Object item) {
        return (child instanceof DropTarget)
                && (child.getTag() instanceof FolderChild)
                && (item instanceof DesktopItem)
                && ((FolderChild) child.getTag()).isRemovable()
                && ((DesktopItem) item).isRemovable()
                && !((FolderChild) child.getTag())
                .isSameItem((DesktopItem) item);
    }

    /**
     * Turns the touch point into the centre of the drag view: x - xOffset + dragWidth/2. Example:
     * x 500, offset 40, width 120 gives 520. The given array is reused when not null.
     */
    private float[] computeDragOffset(int x, int y, int xOffset, int yOffset,
                                      DragView dragView, float[] result) {
        if (result == null) {
            result = new float[2];
        }
        xOffset = x - xOffset + dragView.getDragWidth() / 2;
        yOffset = y - yOffset + dragView.getDragHeight() / 2;
        result[0] = xOffset;
        result[1] = yOffset;
        return result;
    }

    /**
     * Rounds a pixel centre to the cell origin for a spanX by spanY item.
     */
    private int[] computeCellPosition(int x, int y, int spanX, int spanY, WorkspaceCellLayout layout,
                                      int[] targetCell) {

        return layout.pointToCellRounded(x, y, spanX, spanY, targetCell);
    }


    public void moveToCell(int[] targetCell) {
        onCellHit(targetCell[0], targetCell[1], targetCell);
    }

    /**
     * Returns a four-element array filled by cellCenterToPoint, with the current screen in the
     * last slot; onDragEnter reads its first two slots as a cell.
     */
    private int[] toCellArrayLocal(CellLayout2 layout, int x, int y) {
        int[] ret = new int[4];
        layout.cellCenterToPoint(x, y, ret);
        ret[3] = currentScreen;
        return ret;
    }

    public int[] toCellArray(int[] array) {
        return array;
    }

    /**
     * Initialize the screens inside the {@link Workspace}
     */
    private void initScreens() {
        // Inflates as many screens as the saved count, 1 if none is saved.
        final SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getContext());
        final int prefCnt = prefs.getInt("pref_screen_numher", 1);
        for (int i = 0; i < prefCnt; i++) {
            addView((CellLayout2) LayoutInflater.from(getContext()).inflate(
                    com.calmetor.launcher.R.layout.b5, this, false));
        }
        int dScreen = prefs.getInt("pref_default_screen", 0);
        // A saved default screen outside the inflated range falls back to 0.
        if (dScreen < 0 || dScreen >= prefCnt) {
            dScreen = 0;
        }
        leftScreenCount = 0;
        defaultScreen = dScreen;
        currentScreen = defaultScreen;
    }

    private boolean isLauncherInteractive() {
        return launcher.isWorkspaceIdle();
    }

    private void applyDragResult() {
        // After a drag ends, a real widget view (not a setting or task-manager view) is handed to
        // launcher.beginItemDrag, unless setDragPending was called since the drag began.
        if (dragInfo != null && dragInfo.getView() != null && !dragPending) {
            final ListItem tag = (ListItem) dragInfo.getView().getTag();
            if (tag instanceof AppWidgetItem && ((AppWidgetItem) tag).hostView != null) {
                launcher.beginItemDrag(((AppWidgetItem) tag).hostView);
            } else if (tag instanceof ShortcutItem3 && ((ShortcutItem3) tag).widgetInfo != null
                    && !(((ShortcutItem3) tag).widgetInfo instanceof BaseSettingItem)
                    && !(((ShortcutItem3) tag).widgetInfo instanceof TaskManagerView)) {
                launcher.beginItemDrag(((ShortcutItem3) tag).widgetInfo);
            }
        }
    }

    private void cancelDrop() {
        if(openFolderIcon != null) {
            openFolderIcon.setAccepting(false);
            openFolderIcon = null;
        }
        dropTimer.cancel();
    }

    /**
     * Forgets the last reorder cell; hoverTimer is only cancelled when cancel is true.
     */
    private void resetDragTargets(boolean cancel) {
        if (cancel) {
            hoverTimer.cancel();
        }
        lastTargetX = -1;
        lastTargetY = -1;
    }

    /**
     * Entering idle forgets the reorder cell and cancels a folder drop but keeps a running
     * reorder; entering the dragging state also cancels the reorder; state 2 only cancels the
     * folder drop. Setting the same state again does nothing.
     */
    private void setScrollState(int state) {
        if(state == scrollState)
            return;
        if (state == SCROLL_STATE_IDLE) {
            resetDragTargets(false);
            cancelDrop();
        } else if (state == SCROLL_STATE_DRAGGING) {
            resetDragTargets(true);
        } else if (state == 2) {
            cancelDrop();
        }
        scrollState = state;
    }

    private void setDragCell(int x, int y) {
        if (x == dragCellX && y == dragCellY) {
            return;
        }
        dragCellX = x;
        dragCellY = y;
        setScrollState(SCROLL_STATE_IDLE);
    }

    /**
     * Order matters: the old screen loses its highlight and is detached before the new one is
     * attached, then every pending task is dropped and the drag cell reset to -1, -1.
     */
    private void setCurrentLayout(WorkspaceCellLayout layout) {
        if (currentLayout != null) {
            currentLayout.clearHighlight();
            currentLayout.onDetach();
        }
        currentLayout = layout;
        if (currentLayout != null) {
            currentLayout.onAttach();
        }
        resetDragTargets(true);
        cancelDrop();
        setDragCell(-1, -1);
    }

    /**
     * Deletes screen only if it exists, is not the last screen left, was not flagged as
     * auto-added, and holds no non-dragged item; returns whether it was deleted.
     */
    public boolean removeEmptyScreenAt(int screen) {
        if(screen >= 0 && screen < getChildCount() &&
                getChildCount() > 1 &&
                !Prefs.getLauncherBoolean(
                        launcher,
                        "screen_auto_added_" + screen,
                        false) && !hasItemsOnScreen(screen)) {
            deleteScreen(screen);
            return true;
        }
        return false;
    }

    /**
     * Returns {x, y, screen} for a free spanX by spanY region, or null. The screen index is
     * clamped first; the requested screen is tried only when localSearch is true, after which
     * screens are tried outward, right before left at each distance.
     */
    public int[] findNearestFreeCell(int screen,
                                      boolean localSearch,
                                      int spanX, int spanY) {
        final int childCount = getChildCount();
        if(screen < 0)
            screen = 0;
        else if(screen >= childCount)
            screen = childCount - 1;

        int[] pos = new int[3];
        if(!localSearch || !isRegionFreeAt(screen, spanX,
                spanY, pos)) {

            // Example: five screens and screen 1 give 3 rounds, trying 2, 0, 3, then 4 (screen -1
            // is skipped by isRegionFreeAt).
            int iterationCount = Math.max(childCount - 1 - screen, screen);
            for(int i = 1; i <= iterationCount; i++) {
                if(isRegionFreeAt(screen + i, spanX,
                        spanY, pos) || isRegionFreeAt(screen - i, spanX,
                        spanY, pos)) {
                    return pos;
                }
            }
            pos = null;
        }
        return pos;
    }

    /**
     * Screens out of range report no room; on success the screen index is written into cell[2].
     */
    private boolean isRegionFreeAt(int screen, int spanX, int spanY, int[] cell) {
        boolean available = false;
        if(screen < getChildCount() && screen >= 0) {
            final CellLayout2 layout = (CellLayout2) getChildAt(screen);
            available = layout.findVacantCell(cell, spanX, spanY);
            if(available) {
                cell[2] = screen;
            }
        }
        return available;
    }

    @Override
    protected int getScrollDuration(int screen, int mScrollX, boolean fling, boolean dampen) {
        // Only when scrolling is reversed is the base duration scaled by page distance. Dampened
        // scrolls are multiplied by min(1, distance), which is 0 for the same page; others by
        // max(1, distance), so jumping from page 0 to 3 takes three times the base duration.
        int duration = super.getScrollDuration(screen, mScrollX, fling, dampen);
        if(isScrollReversed()) {
            if(dampen) {
                int relativePosition = Math.min(1, Math.abs(screen - currentScreen));
                duration *= relativePosition;
            } else {
                int relativePosition = Math.max(1, Math.abs(screen - currentScreen));
                duration *= relativePosition;
            }
        }
        return duration;
    }

    @Override
    protected void onPullDown(float x, float y) {
        // Pulling down drives the search effect only when the swipe-down preference chooses global
        // search; the search bar is null without a launcher.
        if(LauncherPreferences.getSwipeDownAction(getContext()).isGlobalSearch()) {
            if(overscrollEffect == null) {
                overscrollEffect = new PullToSearchEffect(launcher);
            }
            overscrollEffect.onPull(x, y, this, launcher == null ?
                    null : launcher.getSearchBar());
        }
    }

    /**
     * Back press order: close the menu, close the folder, consume the press if a configurable
     * touch-aware widget is on the current screen, return to the default screen; false means
     * nothing handled it.
     */
    public boolean handleBack() {
        if (swipeController != null &&
                swipeController.isShowing()) {
            swipeController.close(true);
            return true;
        }
        if(getOpenFolder() != null) {
            getOpenFolder().close();
            return true;
        }
        CellLayout2 layout = (CellLayout2) getChildAt(getCurrentScreen());
        if(layout != null) {
            int childCount = layout.getChildCount();
            for(int i = 0; i < childCount; i++) {
                View child = layout.getChildAt(i);
                if(child instanceof TouchAwareWidget) {
                    if (((TouchAwareWidget) child).isConfigurable()) {
                        return true;
                    }
                }
            }
        }
        if (getCurrentScreen() != getDefaultScreen()) {
            scrollToScreen(getDefaultScreen());
            return true;
        }
        return false;
    }

    @Override
    public boolean isPointOnWidget(int x, int y) {
        boolean canHandle = super.isPointOnWidget(x, y);
        if(!canHandle) {
            final CellLayout2 screenLayout =
                    (CellLayout2) getChildAt(currentScreen);
            final int[] cell = new int[2];
            screenLayout.pointToCell(x, y, cell);
            final int childCount = screenLayout.getChildCount();
            for(int i = 0; i < childCount; i++) {
                final View view = screenLayout.getChildAt(i);
                if((view instanceof AppWidgetHostView ||
                        view instanceof TouchAwareWidget)) {
                    final CellLayoutParams lp =
                            (CellLayoutParams) view.getLayoutParams();
                    final int left = lp.cellX;
                    final int right = lp.cellX + lp.spanX;
                    final int top = lp.cellY;
                    final int bottom = lp.cellY + lp.spanY;
                    if(cell[0] >= left && cell[0] < right &&
                            cell[1] >= top && cell[1] < bottom) {
                        if(view instanceof AppWidgetHostView) {
                            try {
                                ((AppWidgetHostView) view).getAppWidgetId();
                                final ComponentName widget =
                                        ((AppWidgetHostView) view).getAppWidgetInfo().provider;
                                // Widgets from this one provider, matched by package and class
                                // name, always take the touch.
                                if("com.google.android.gallery3d"
                                                .equals(widget.getPackageName()) &&
                                                "com.android.gallery3d.gadget.PhotoAppWidgetProvider"
                                                        .equals(widget.getClassName())) {
                                    canHandle = true;
                                    break;
                                }
                                canHandle = WidgetTouchHandler.canHandleTouch(view, x, y);
                                break;
                            } catch (Exception ignored) {
                            }
                        } else {
                            canHandle = ((TouchAwareWidget) view).isInteractive();
                            break;
                        }
                    }
                }
            }
        }
        return canHandle;
    }

    /**
     * Places info at the dragged view's cell on its origin screen; false when nothing is being
     * dragged.
     */
    public boolean placeDraggedItem(ListItem info) {
        boolean validCell = false;
        if (dragInfo != null) {
            final CellLayoutParams lp = (CellLayoutParams) dragInfo
                    .getView().getLayoutParams();
            targetCell = new int[2];
            targetCell[0] = lp.cellX;
            targetCell[1] = lp.cellY;
            addItemView(targetCell, info, dragInfo.rank, false);
            validCell = true;
        }
        return validCell;
    }

    private List<View> getScreenChildren(int screen) {
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(screen);
        final List<View> children = new ArrayList<View>();
        if(screenLayout != null) {
            final int cSize = screenLayout.getChildCount();
            for (int i = 0; i < cSize; i++) {
                children.add(screenLayout.getChildAt(i));
            }
        }
        return children;
    }

    /**
     * Takes a screen's views out of the drag controller and deletes their items from the model; an
     * item still being dragged gets id -1 instead of being deleted.
     */
    private void removeScreenItems(int screen) {
        List<View> children = getScreenChildren(screen);
        for(View child : children) {
            if (child instanceof DragTarget) {
                dragController.removeDropTarget((DragTarget) child);
            }
            final ListItem info = (ListItem) child.getTag();
            if(info != null) {
                final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
                if (lp != null && lp.dragging) {
                    info.id = -1L;
                } else {
                    deleteItem(info);
                }
            }
        }
    }

    /**
     * Adds delta to the screen index of every item on screens from..to and moves their
     * "screen_auto_added_" flags by delta as well.
     */
    void shiftScreenIndices(int from, int to, int delta) {
        if(delta != 0) {
            final ArrayList<Integer> shiftedScreens
                    = new ArrayList<Integer>();
            for(int i = from; i <= to; i++) {
                final CellLayout2 screenLayout = (CellLayout2) getChildAt(i);
                int arraySize = screenLayout.getChildCount();
                for (int j = 0; j < arraySize; j++) {
                    View view = screenLayout.getChildAt(j);
                    Object item = view.getTag();
                    if(item instanceof ListItem) {
                        ((ListItem) item).screen +=
                                delta;
                    }
                }
                // All flags in the range are cleared before any is set, so a flag moved onto an
                // index also in the range is not wiped afterwards. Example: flags on 2 and 3 with
                // delta 1 clear 2 and 3, then set 4 and 3.
                if(Prefs.getLauncherBoolean(
                        launcher,
                        "screen_auto_added_" + i,
                        false)) {
                    shiftedScreens.add(i);
                    Prefs.clearLauncherPref(
                            launcher,
                            "screen_auto_added_" + i);
                }
            }
            for(int i = shiftedScreens.size() - 1; i >= 0; i--) {
                Prefs.setLauncherBoolean(
                        launcher,
                        "screen_auto_added_" +
                                (shiftedScreens.get(i) + delta),
                        true);
            }
        }
    }

    /**
     * The steps run in order: the screen manager forgets the screen, the default and current
     * screen indices are pulled left when they are at or after it, later items and flags are
     * renumbered while the screen's view is still a child, its items are deleted, the view is
     * removed, and the new count is saved.
     */
    public boolean deleteScreen(int screen) {
        screenManager.removeScreen(0, screen);
        // Example: default 2, deleting screen 1 makes the default 1; deleting screen 3 leaves it
        // at 2.
        if(screen <= defaultScreen && defaultScreen > 0) {
            setDefaultScreen(defaultScreen - 1);
        }
        int targetScreen = getTargetScreen();
        if(targetScreen == -1) {
            targetScreen = getCurrentScreen();
        }
        if(screen <= targetScreen && targetScreen > 0) {
            // If we removed current screen, move one screen to the left
            targetScreen -= 1;
            setCurrentScreen(targetScreen);
        } else {
            screenManager.setCurrentIndex(targetScreen);
        }
        final int childCount = getChildCount();
        // The deleted screen's flag is cleared before renumbering, so the flag moved down from the
        // next screen is kept.
        Prefs.clearLauncherPref(launcher, "screen_auto_added_" + screen);
        // childCount is read before removeViewAt, so the range covers every screen after the
        // deleted one.
        shiftScreenIndices(screen + 1, childCount - 1, -1);
        FolderUtils.clearScreen(getContext(), screen);
        FolderUtils.shiftScreens(getContext(), screen + 1, false);
        removeScreenItems(screen);
        removeViewAt(screen);
        saveScreenCount();
        return true;
    }

    @Override
    public void addNewScreen() {
        addScreenAt(-1);
    }

    /**
     * Finds a free cell for a new item. Unless newScreen is set, it tries the requested screen,
     * then the last screen holding any child (screen 0 if none), and otherwise answers the screen
     * after that. When newScreen is set it answers the screen after the last one. The fallback
     * arrays hold the screen and then max(spanX, 0) and max(spanY, 0).
     */
    public int[] findFreeCellOnScreen(int screen, boolean newScreen, int spanX,
        int spanY) {
        final int maxScreen = getScreenCount() - 1;
        if(!newScreen) {
            if(screen >= 0 && screen <= maxScreen) {
                int[] cell = findCellAnywhere(screen, spanX, spanY);
                if(cell != null) {
                    return cell;
                }
            }
            screen = maxScreen;
            for(; screen > 0; screen--) {
                final WorkspaceCellLayout layout = (WorkspaceCellLayout) getChildAt(screen);
                // This check counts every child, including one being dragged, unlike
                // hasItemsOnScreen.
                if(layout != null && layout.getChildCount() > 0)
                    break;
            }
            int[] vacant = findCellAnywhere(screen, spanX, spanY);
            if(vacant == null) {
                vacant = new int[3];
                vacant[0] = screen + 1;
                vacant[1] = Math.max(spanX, 0);
                vacant[2] = Math.max(spanY, 0);
            }
            return vacant;
        }
        int[] vacant = new int[3];
        vacant[0] = maxScreen + 1;
        vacant[1] = Math.max(spanX, 0);
        vacant[2] = Math.max(spanY, 0);
        return vacant;
    }

    /**
     * Returns {x, y} of a vacant region on that screen, or null when the screen does not exist or
     * is full.
     */
    public int[] findCellOnChild(int screen, int spanX, int spanY) {
        View child = getChildAt(screen);
        if(child == null) {
            return null;
        }
        final CellLayout2 screenLayout = (CellLayout2) child;
        int[] vacantCell = new int[2];
        if(screenLayout.findVacantCell(vacantCell, spanX,
                spanY)) {
            return vacantCell;
        }
        return null;
    }
    public int[] findCellAnywhere(int screen, int spanX, int spanY) {
        // A negative screen means the last screen.
        if(screen < 0)
            screen = getScreenCount() - 1;
        final WorkspaceCellLayout screenLayout = (WorkspaceCellLayout) getChildAt(screen);
        if(screenLayout == null) {
            return null;
        }
        final int[] vacant =
            screenLayout.findVacantCellAnywhere(screen, spanX, spanY);
        return vacant == null ? null : vacant;
    }

    public int[] findCellInLayout(int desiredScreen, boolean forceNewScreen) {
        // Spans of 0 make a fallback answer {screen after, 0, 0}.
        return findFreeCellOnScreen(desiredScreen, forceNewScreen, 0, 0);
    }

    /**
     * A screen whose only children are being dragged counts as empty, so removeEmptyScreenAt can
     * delete it.
     */
    public boolean hasItemsOnScreen(int screen) {
        final CellLayout2 screenLayout =
            (CellLayout2) getChildAt(screen);
        if(screenLayout == null) {
            return false;
        }
        final int count = screenLayout.getChildCount();
        if(count == 0) {
            return false;
        }
        for(int i = 0; i < count; i++) {
            final View view = screenLayout.getChildAt(i);
            final CellLayoutParams lp =
                (CellLayoutParams) view.getLayoutParams();
            if(!lp.dragging) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void updateWallpaper() {
        // Skipped while a system wallpaper animation runs; the step count passed is one less than
        // the number of screens.
        if(!inSystemWallpaperAnimation) {
            setWallpaperOffset((float) mScrollX, getChildCount() - 1);
        }
    }

    /**
     * Set {@link Launcher} for this Workspace.
     * @param launcher Instance of {@link Launcher}
     */
    @Override
    public void setLauncher(Launcher launcher) {
        super.setLauncher(launcher);
    }

    @Override
    protected void onFinishInflate() {
        // The workspace's own clicks and long presses go through the same handlers that addScreen
        // puts on each new screen.
        setOnClickListener(clickListener);
        setOnLongClickListener(longClickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While disabled, every event is consumed without reaching the children.
        return isEnabled() ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return true;
        }
        handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A two-finger gesture, or any event while disabled, is intercepted from the children.
        return isEnabled() && !gestureDetector.isTwoFingerGesture(ev)
                ? super.onInterceptTouchEvent(ev) : true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return child == null ? true : super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // A saved screen of -1 keeps the screen chosen by initScreens.
        if(savedState.currentScreen != -1) {
            currentScreen = savedState.currentScreen;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = currentScreen;
        return state;
    }

    @Override
    public void onParentResume() {
        super.onParentResume();
        setCanLoopScreen(LauncherPreferences.isScreenLoopEnabled(mContext));
        if(screenManager != null) {
            screenManager.refresh();
        }
        // autoArrangeOverride asks for a one-time arrange of every screen after the default on
        // resume; onPause clears it again.
        if(LauncherPreferences.isAutoArrange(getContext()) &&
                LauncherPreferences.autoArrangeOverride) {
            final int screenCount = getChildCount();
            for(int i = (getDefaultScreen() + 1); i < screenCount; i++) {
                ((WorkspaceCellLayout)getChildAt(i)).arrangeItems(screenManager == null);
            }
        }
        if(overscrollEffect != null &&
                !LauncherPreferences.getSwipeDownAction(getContext()).isGlobalSearch()) {
            overscrollEffect = null;
        }
    }
    /**
     * Updates the wallpaper offset once a page has settled.
     */
    @Override
    protected void onPageSettled(int currentTarget) {
        super.onPageSettled(currentTarget);
        updateWallpaper();
    }

    /**
     * Set the {@link Workspace} default screen
     * @param screen the new default screen.
     */
    public void setDefaultScreen(int screen) {
        // The value kept in memory is absolute, while the saved value has leftScreenCount
        // subtracted.
        this.defaultScreen = screen;
        saveDefaultScreen(screen);
    }

    /**
     * Save the default screen to SharedPreferences
     */
    private void saveDefaultScreen(int screen) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit();
        editor.putInt("pref_default_screen",
                screen - getLeftScreenCount());
        editor.commit();
    }

    @Override
    public void setDragController(DragController dragController) {
        super.setDragController(dragController);
        if(dragController != null) {
            // dragListener, which shows drop hints and drag states, is registered as the
            // controller's drag source listener.
            dragController.setDragSourceListener(dragListener);
        }
    }

    private void notifyDragState(int state) {
        dragListener.setState(state);
    }
    @Override
    public void onFlingDown(int velocityX, int velocityY) {
        // An active pull effect gets the fling as its release; otherwise an idle workspace runs
        // the swipe-down action.
        if (overscrollEffect != null && overscrollEffect.isActive()) {
            overscrollEffect.onRelease(launcher,
                    velocityY);
            invalidate();
        } else if (isLauncherInteractive()) {
            LauncherPreferences.getSwipeDownAction(getContext())
                    .perform(GestureAction.DOWN, launcher);
        }
    }
    @Override
    public void onFlingUp(int velocityX, int velocityY) {
        // A fling while the menu is open scrolls the menu; otherwise an idle workspace runs the
        // swipe-up action.
        if(swipeController != null &&
                swipeController.isOpen()) {
            swipeController.scrollMenu(velocityX, velocityY);
        } else if(isLauncherInteractive()) {
            LauncherPreferences.getSwipeUpAction(getContext())
                    .perform(GestureAction.UP, launcher);
        }
    }

    public void setInSystemWallpaperAnimation(boolean animating) {
        inSystemWallpaperAnimation = animating;
    }

    @Override
    public boolean acceptDrop(ItemPosition data) {
        if(isInputBlocked()) {
            return false;
        }
        final WorkspaceCellLayout layout =
                (WorkspaceCellLayout) getCurrentPageLayout();
        dragPosition = computeDragOffset(data.x, data.y,
                data.xOffset, data.yOffset, data.owner, dragPosition);
        int spanX = 1;
        int spanY = 1;
        // Unlike bindIcon there is no ListItem case here, so such items are sized 1 by 1 at this
        // step.
        if(dragInfo != null) {
            spanX = dragInfo.spanX;
            spanY = dragInfo.spanY;
        } else if(data.tag instanceof ItemInfo) {
            final ItemInfo info = (ItemInfo) data.tag;
            spanX = info.getSpanX();
            spanY = info.getSpanY();
        }
        spanX = Math.max(1, spanX);
        spanY = Math.max(1, spanY);

        targetCell = computeCellPosition((int) dragPosition[0],
                (int) dragPosition[1], spanX, spanY,
                layout, targetCell);
        final float distance = layout.distanceToCell(dragPosition[0],
                dragPosition[1], targetCell);
        boolean fix = canDropAt(data.tag, layout, targetCell, distance, true);
        if(fix) {
            return true;
        }
        final View object = dragInfo == null ? null : dragInfo.getView();
        targetCell = layout.findReorderCell(
                (int) dragPosition[0],
                (int) dragPosition[1], spanX, spanY,
                spanX, spanY,
                object,
                targetCell,
                null,
                3);
        fix = targetCell[0] >= 0 && targetCell[1] >= 0;


        if(!fix) {
            // For an ItemInfo with no room, the nearest other screen with space is scrolled to and
            // ScreenScrollRunnable is posted 100 ms later, and the drop is refused for now.
            // Example: current page 1 full, page 2 free gives emptyCell[2] = 2.
            if(data.tag instanceof ItemInfo) {
                final int[] emptyCell =
                        findNearestFreeCell(getCurrentScreen(), false, spanX, spanY);
                if(emptyCell != null) {
                    scrollToScreen(emptyCell[2]);
                    postDelayed(new ScreenScrollRunnable(Workspace.this, emptyCell),
                            100L);
                    return false;
                }
            }
            // Any other drop with no room shows a toast and is refused.
            ToastUtils.show(getContext(),
                    com.calmetor.launcher.R.string.br);
        }
        return fix;
    }

    @Override
    public void onDragEnter(ItemPosition data) {
        if(isInputBlocked())
            return;
        allowDropPreview = false;
        final WorkspaceCellLayout dropLayout =
                (WorkspaceCellLayout) getCurrentPageLayout();

        setCurrentLayout(dropLayout);

        final int[] cell = toCellArrayLocal(dropLayout, data.x - data.xOffset,
                data.y - data.yOffset);
        dragListener.handleCellDrag(dragInfo, dropLayout, data, cell);

        // If the entry cell already holds a view, hover handling runs at once instead of waiting
        // for the first move.
        if(dropLayout.getChildAtCell(cell[0], cell[1]) != null) {
            onDragOver(data);
        }
    }

    @Override
    public void onDragTransition(ItemPosition data, DragTarget newTarget) {
        if(scrollState == SCROLL_STATE_DRAGGING) {
            allowDropPreview = true;
        }
        setCurrentLayout(null);
        notifyDragState(8);
    }
    @Override
    public void onDragEnded(boolean success) {
        dragListener.reset();
        boolean activeScreens = false;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (removeEmptyScreenAt(i)) {
                activeScreens = true;
            }
        }
        if (activeScreens) {
            updateWallpaper();
        } else {
            saveScreenCount();
        }
        screenManager.setAddScreenCount(0);
    }
    @Override
    public void setDragPending() {
        dragPending = true;
    }
    /**
     * Passes the swipe direction to the menu's close; false when there is no menu.
     */
    public boolean onWallpaperSwipe(final boolean swipeRight) {
        if(swipeController != null) {
            return swipeController.close(swipeRight);
        }
        return false;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clears the resume-time arrange request and cancels any running pull effect.
        LauncherPreferences.autoArrangeOverride = false;
        if(overscrollEffect != null)
            overscrollEffect.cancel();
    }
    @Override
    public void updateScreenTransition() {
        setScreenTransitionType(LauncherPreferences.getScreenTransformationType(getContext()));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Repeated scrolls to the same position skip the wallpaper update.
        if (mScrollX != x || mScrollY != y) {
            super.scrollTo(x, y);
            updateWallpaper();
        }
    }

    @Override
    protected boolean canScrollTo(int screen, int direction) {
        return super.canScrollTo(screen, direction) &&
                (!dragController.isDragging() ||
                        (direction != 0 || screen > 0) &&
                        (direction != 1 || screen < getChildCount() - 1));
    }

    public void addScreenAt(int index) {
        addScreen(index, true);
    }

    /**
     * An index of -1 appends a screen. Otherwise the default and current indices and later items
     * and flags move right first, while the new view is not yet a child. The count is saved only
     * when animateUpdate is true, so the screen added by onDropped is not saved.
     */
    private void addScreen(int index, boolean animateUpdate) {
        screenManager.addScreen(index, 0);
        int count = getChildCount();
        if (index >= 0) {
            if(index <= defaultScreen) {
                setDefaultScreen(defaultScreen + 1);
            }
            if(index <= currentScreen) {
                setCurrentScreen(currentScreen + 1);
            }
            shiftScreenIndices(index, count - 1, 1);
            FolderUtils.shiftScreens(getContext(), index, true);
        } else {
            index = count;
        }
        CellLayout2 layout =
                (CellLayout2) LayoutInflater.from(getContext()).inflate(
                        com.calmetor.launcher.R.layout.b5, this, false);
        layout.setOnClickListener(clickListener);
        layout.setOnLongClickListener(longClickListener);
        addView(layout, index);
        if(animateUpdate) {
            saveScreenCount();
        }
    }

    /**
     * Adds a view the launcher built (widget, folder icon, shortcut) to the screen at the cell, as
     * the first child when insert is set. Screens missing up to that index are added first.
     */
    public void addInScreen(View child, int screen, int cellX, int cellY, int spanX, int spanY,
                            boolean insert) {
        // Screens are appended until the target index exists.
        while (screen >= getChildCount()) {
            addNewScreen();
        }
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(screen);
        CellLayoutParams lp = child.getLayoutParams() instanceof CellLayoutParams
                ? (CellLayoutParams) child.getLayoutParams() : null;
        if (lp == null) {
            lp = new CellLayoutParams(cellX, cellY, spanX, spanY);
        } else {
            // Reused layout params get their override cell set to the same cell, so canDropAt does
            // not treat the view as temporarily moved.
            lp.cellX = lp.overrideCellX = cellX;
            lp.cellY = lp.overrideCellY = cellY;
            lp.spanX = spanX;
            lp.spanY = spanY;
        }
        screenLayout.addView(child, insert ? 0 : -1, lp);
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(itemLongClickListener);
        if (child instanceof DragTarget) {
            dragController.addDropTarget((DragTarget) child);
        }
    }

    public void addInCurrentScreen(View child, int cellX, int cellY, int spanX, int spanY,
                                   boolean insert) {
        addInScreen(child, currentScreen, cellX, cellY, spanX, spanY, insert);
    }

    /**
     * Takes the view off the screen again, as a drop target too.
     */
    public void removeInScreen(View child, int screen) {
        // Removing from the layout is skipped when the screen does not exist, but the drop target
        // is unregistered either way.
        final CellLayout2 screenLayout = (CellLayout2) getChildAt(screen);
        if (screenLayout != null) {
            screenLayout.removeView(child);
        }
        if (child instanceof DragTarget) {
            dragController.removeDropTarget((DragTarget) child);
        }
    }

    /**
     * The view on any screen whose tag is the folder, or null.
     */
    public View findFolderIcon(Object folder) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final CellLayout2 layout = (CellLayout2) getChildAt(i);
            for (int j = layout.getChildCount() - 1; j >= 0; j--) {
                // Matches by identity, scanning screens and children from last to first.
                if (layout.getChildAt(j).getTag() == folder) {
                    return layout.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * True when no screen holds an item (dragged items do not count).
     */
    public boolean isEmpty() {
        // Checks every screen with hasItemsOnScreen.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (hasItemsOnScreen(i)) {
                return false;
            }
        }
        return true;
    }

    // Accessors for the click listeners ClickHandler and LongClickHandler.

    public static void handleItemClickOf(Workspace workspace, View view) {
        // Static bridge into the private click handler for ClickHandler.
        workspace.handleItemClick(view);
    }

    public static boolean onItemLongClickOf(Workspace workspace, View view) {
        // Static bridge into the private long-click handler for LongClickHandler.
        return workspace.onItemLongClick(view);
    }

    // Accessors for the timer tasks DropPlacement and CellTapHandler.

    public static void setLastTargetXOf(Workspace workspace, int x) {
        workspace.lastTargetX = x;
    }

    public static void setLastTargetYOf(Workspace workspace, int y) {
        workspace.lastTargetY = y;
    }

    public static void setScrollStateOf(Workspace workspace, int state) {
        workspace.setScrollState(state);
    }

    public static void performReorderOf(Workspace workspace, CellLayout2 layout, int[] cell,
                                        int spanX, int spanY) {
        // The span arguments arrive in the animateX and animateY parameters and reach moveCellItem
        // as the span.
        workspace.moveCellItemAt(layout, cell, spanX, spanY);
    }

    public static void notifyDragStateOf(Workspace workspace, int state) {
        workspace.notifyDragState(state);
    }

    public static void setOpenFolderIcon(Workspace workspace, DropTarget folderIcon) {
        // The stored icon is the one cancelDrop turns off again.
        workspace.openFolderIcon = folderIcon;
    }

    public static DropTarget getOpenFolderIconOf(Workspace workspace) {
        return workspace.openFolderIcon;
    }
}
