/*
 * Presents a folder's items as a grid overlay on the workspace and handles opening and closing
 * animations, renaming the title, launching items, and drag and drop for reordering inside the
 * folder as well as for items dragged in or out. create() inflates the layout and assigns the
 * launcher, and setFolderInfo() then copies flags from the ItemGroup, reads dimensions, builds a
 * FolderGridAdapter over the folder's item list and binds the header views. open() creates the
 * FolderAnimator that close() and closeFolder() later call into. A long press starts a drag
 * through the launcher's DragController. onDragEnter and onDragOver then track where the pointer
 * is relative to the grid, drive auto-scroll and hover-open, and bindIcon or onDropCompleted
 * finish the drop. Sizes are cached in cachedWidth and cachedHeight; onMeasure recomputes them
 * whenever updateLayoutSize clears the cache, and computeLayoutHeight also sets the grid height
 * and top padding.
 */
package com.calmetor.launcher.features.folder;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetor.launcher.App;
import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.FolderAppIcon;
import com.calmetor.launcher.main.ui.workspace.DeleteZone;
import com.calmetor.launcher.main.ui.workspace.Workspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.DensityUtils;
import unnamed.ViewAlphaUtils;
import unnamed.TouchClickListener;
import unnamed.ViewClickCallback;
import unnamed.LayoutUtils;
import unnamed.ScreenMetrics;
import unnamed.LinkItem;
import unnamed.LinkedFolder;
import unnamed.AnimFlags;
import unnamed.WorkItem;
import unnamed.FolderAnimator;
import unnamed.FolderGridAdapter;
import unnamed.FolderNameEditorListener;
import unnamed.FolderNameLengthFilter;
import unnamed.FolderDismissRunnable;
import unnamed.FolderRefreshRunnable;
import unnamed.FolderUpdateRunnable;
import unnamed.FolderListDragHelper;
import unnamed.FolderItemRunnable;
import unnamed.FolderAutoScroller;
import unnamed.IconContainer;
import unnamed.WorkspaceHost;
import unnamed.FolderIntents;
import unnamed.LauncherModel;
import unnamed.ItemDbHelper;
import unnamed.DesktopItem;
import unnamed.AppShortcut;
import unnamed.BaseChooser;
import unnamed.FolderChild;
import unnamed.UserFolder2;
import unnamed.ListItem;
import unnamed.ShortcutItem3;
import unnamed.ItemGroup;
import unnamed.FolderUtils;
import unnamed.CellLayout2;
import unnamed.LauncherPreferences;
import unnamed.DragController;
import unnamed.DropTarget2;
import unnamed.DragView;
import unnamed.DragTarget;
import unnamed.ItemPosition;
import unnamed.DragSortController;

/**
 * Acts as a view, a click and long-click listener, a workspace host and a drag source and target
 * at once, so the DragController and the launcher call back into the same instance that draws the
 * grid.
 */
@SuppressLint("NewApi")
public class UserFolder extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        WorkItem, WorkspaceHost, DropTarget2, DragTarget {
    private TextView titleView;
    private CellLayout2 currentPage;
    private FolderAnimator transitionHelper;
    private FolderGridAdapter adapter;
    private TextView subtitleView;
    private ImageView iconView;
    private long lastToastTime;
    private GridView gridView;
    /**
     * Backing model of the open folder; its item list is the one handed to the adapter, so changes
     * to it show after notifyDataSetChanged().
     */
    private ItemGroup folderInfo;
    private View footerView;
    private ViewClickCallback viewAnimationListener;
    private InputMethodManager inputMethodManager;
    private EditText renameEditText;
    DragController dragController;
    private Workspace workspace;
    private Launcher launcher;
    private int gridTop;
    private int gridLeft;
    private int columnCount;
    private int gridHeight;
    private int gridWidth;
    private int iconWidth;
    private int horizontalSpacing;
    private int rowGap;
    private int topPadding;
    private int innerPadding;
    private int headerHeight;
    private int footerHeight;
    private int firstChildTop;
    private int iconHeight;
    /**
     * These four flags are copied from the ItemGroup in setFolderInfo and decide which clicks,
     * renames, drops and drags are accepted.
     */
    private boolean clickOpenEnabled = true;
    private boolean renameEnabled = true;
    private boolean dropEnabled = true;
    private boolean reorderEnabled = true;
    /**
     * Index of the item being dragged from inside this folder, or -1 when no internal drag is
     * running; isReordering() tests this.
     */
    private int dragIndex = -1;
    private DesktopItem draggedItem;
    private Drawable backgroundDrawable;
    private int edgeScrollZone = 50;
    private Runnable hoverOpenRunnable;
    boolean isHotseat;
    /**
     * A value of -1 in either cache field makes the next onMeasure recompute width and height;
     * updateLayoutSize resets both.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private boolean draggingMarginSet = false;
    /**
     * Set when the folder should be removed after it closes, as when its last item leaves;
     * bindItem and onDropCompleted check it.
     */
    private boolean pendingClose = false;
    /**
     * True between onAnimationStart and onAnimationEnd; clicks, drag-over and closeIfEmpty are
     * ignored during that time.
     */
    private boolean isAnimating = false;
    /**
     * Set by cancelAnimation; while true, onAnimationEnd skips fading the header and footer back
     * in.
     */
    private boolean dragRegion = false;
    /**
     * Pointer region set by computeDragRegion: 0 over the grid, 1 left of it, 2 above it, 3 right
     * of it, 4 below it.
     */
    private int dragEdge = 0;
    /**
     * Becomes true once a drag has been over the grid (or starts in it) and stays true for the
     * rest of that drag.
     */
    private boolean dragInside = false;
    private FolderAutoScroller hoverHandler = new FolderAutoScroller(this);

    private Paint borderPaint = new Paint();

    /**
     * The -1 pair in lastHoverX and lastHoverY means no hover position is recorded, so the next
     * call to scheduleHoverOpen always schedules.
     */
    private int lastHoverX = -1;

    private int lastHoverY = -1;

    /**
     * Starts at -1 and is filled from ViewConfiguration in readDimensions; scheduleHoverOpen uses
     * it as its movement threshold.
     */
    private int touchSlop = -1;

    /**
     * Drag view whose removal was deferred when an item from elsewhere was dropped here; kept so
     * it can be fetched later through getDeferredDragView.
     */
    private DragView deferredDragView;

    /**
     * Reorder helper for the grid; onLongClick starts it, onDragOver moves it, and bindIcon and
     * onDropCompleted reset it.
     */
    public DragSortController reorderHelper = new FolderListDragHelper(this);

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Drawing-cache mode is enabled only when the launcher's developer-mode preference is set.
        setAlwaysDrawnWithCacheEnabled(LauncherPreferences.isDevMode(context));
    }

    /**
     * Static accessors from here on expose private state and private helpers to other classes that
     * are given this folder; setLastToastTime returns the value it stores.
     */
    public static long setLastToastTime(UserFolder folder, long lastToastTime) {
        folder.lastToastTime = lastToastTime;
        return lastToastTime;
    }

    /**
     * The launcher has to be assigned before setFolderInfo runs, because that method reads the
     * drag controller, workspace and resources through it.
     */
    public static UserFolder create(Launcher launcher, ItemGroup info, int index) {
        UserFolder folder = (UserFolder) LayoutInflater.from(launcher).inflate(
                R.layout.b0, null);
        folder.launcher = launcher;
        folder.setFolderInfo(info);
        return folder;
    }

    /**
     * Hover-open only arms while the drag is inside the folder and the pointer sits above the grid
     * (region 2); anywhere else the recorded spot is cleared and any pending run is cancelled.
     */
    private void scheduleHoverOpen(int x, int y) {
        boolean canHoverOpen = dragInside && dragEdge == 2;

        if (!canHoverOpen) {
            lastHoverX = -1;
            lastHoverY = -1;
            if (hoverOpenRunnable != null) {
                removeCallbacks(hoverOpenRunnable);
            }
            return;
        }

        // A new position counts as movement if none is recorded yet or if it lies farther than the
        // touch slop from the last one. With a slop of 24, moving from (100,100) to (110,115)
        // covers about 18 px, so the pending timer is kept and not restarted.
        boolean pointerMoved =
                (lastHoverX == -1 && lastHoverY == -1)
                        || Math.hypot(x - lastHoverX, y - lastHoverY) > touchSlop;

        if (!pointerMoved) {
            return;
        }

        if (hoverOpenRunnable == null) {
            hoverOpenRunnable = new FolderUpdateRunnable(this);
        } else {
            removeCallbacks(hoverOpenRunnable);
        }
        // The runnable fires only after the pointer has rested for one second without moving
        // farther than the slop.
        postDelayed(hoverOpenRunnable, 1000L);
        lastHoverX = x;
        lastHoverY = y;
    }

    /**
     * Side checks come first, so a pointer both left of the grid and above it counts as region 1,
     * not 2. Vertical checks use the item height: with a grid top of 300 and an item height of
     * 100, y = 240 gives 240 + 50 = 290 < 300, so the region is 2 (above).
     */
    private void computeDragRegion(int x, int y, int itemWidth, int itemHeight) {
        if (x < gridView.getLeft()) {
            dragEdge = 1;
        } else if (x > gridView.getRight()) {
            dragEdge = 3;
        } else if (y - itemHeight > gridView.getBottom()) {
            dragEdge = 4;
        } else if (itemHeight / 2 + y < gridView.getTop()) {
            dragEdge = 2;
        } else {
            dragEdge = 0;
        }
    }

    /**
     * Asks the reorder helper for the slot under (x, y), puts the item into the folder model, then
     * tells the helper to swap the slot after its last position with the resolved slot.
     */
    private void dropItemAt(int x, int y, DesktopItem item) {
        int removedIndex = reorderHelper.resolvePosition(x, y);
        folderInfo.replace(item);
        reorderHelper.onSwapped(reorderHelper.getLastPosition() + 1, removedIndex);
    }

    /**
     * Only UserFolder2 folders take these; the intent is looked up in the launcher model, and a
     * matching shortcut is appended to the folder and written to the database under this folder's
     * id.
     */
    private void addShortcutFromIntent(Intent intent) {
        LauncherModel model = App.getInstance().getModel();
        if (folderInfo instanceof UserFolder2) {
            AppShortcut shortcut = (AppShortcut) model.findItemByIntent(intent);
            if (shortcut != null) {
                if (shortcut.container < 0) {
                    workspace.getViewAt(shortcut.screen, shortcut.cellX, shortcut.cellY);
                }
                ((UserFolder2) folderInfo).appendItem(shortcut);
                FolderUtils.addToFolder(launcher, shortcut, folderInfo.getId());
            }
        }
    }

    /**
     * Clicks on children are routed by the tag's type; FolderIntents tags and unknown tag types do
     * nothing.
     */
    private void handleChildClick(View view) {
        if (isDragging()) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof FolderIntents) {
            return;
        }
        if (tag instanceof AppShortcut) {
            AppShortcut shortcut = (AppShortcut) tag;
            launcher.startShortcut(view, shortcut);
        } else if (tag instanceof ShortcutItem3) {
            ((ShortcutItem3) tag).widgetInfo.launch(view);
        } else if (tag instanceof LinkItem) {
            LinkItem linkItem = (LinkItem) tag;
            // A LinkItem decides for itself what a click does; the folder closes only when it
            // reports true.
            if (linkItem.onItemClick(launcher, adapter, view)) {
                closeFolder();
            }
        }
    }

    public static void commitRenameOf(UserFolder folder) {
        folder.commitRename();
    }

    /**
     * The launcher turns the serialized value into a shortcut item; a null result is skipped,
     * otherwise the item is appended and persisted like an intent-based one.
     */
    private void addSerializedItem(Serializable serializable) {
        ShortcutItem3 item = launcher.createShortcutItem(serializable);
        if (item != null) {
            ((UserFolder2) folderInfo).appendItem(item);
            FolderUtils.addToFolder(launcher, item, folderInfo.getId());
        }
    }

    /**
     * Each item must be an AppShortcut, because of the cast; onItemsRemoved passes only
     * AppShortcuts. Their stored positions are cleared before the launcher binds them back onto
     * the workspace.
     */
    private void addShortcutsToLauncher(ArrayList<? extends DesktopItem> items) {
        ArrayList shortcuts = new ArrayList();
        for (DesktopItem descriptor : items) {
            ItemDbHelper.clearPosition((AppShortcut) descriptor);
            shortcuts.add((AppShortcut) descriptor);
        }
        launcher.bindShortcuts(shortcuts, false, false);
        workspace.invalidate();
    }

    /**
     * Order matters: the grid view is found before readDimensions reads its padding,
     * readDimensions sets columnCount before setupGrid uses it, and the header views from
     * onFinishInflate must exist before bindFolderInfo.
     */
    private void setFolderInfo(ItemGroup folderInfo) {
        this.folderInfo = folderInfo;
        dragController = launcher.getDataModelInfo();
        workspace = launcher.getWorkspaceView();
        currentPage = (CellLayout2) workspace.getChildAt(workspace.getCurrentScreen());
        // isHotseat decides whether icon location and host width come from the dock or from the
        // folder icon.
        isHotseat = folderInfo.isVisible();
        clickOpenEnabled = folderInfo.isEmpty();
        renameEnabled = folderInfo.isLocked();
        dropEnabled = folderInfo.isDirty();
        reorderEnabled = folderInfo.isDraggable();
        this.gridView = (GridView) findViewById(R.id.fg);
        readDimensions();
        setupGrid();
        bindFolderInfo();
    }

    /**
     * Builds the adapter over the folder's item list and fits it to a fixed column count.
     */
    private void setupGrid() {
        final GridView gridView = this.gridView;
        gridView.setNumColumns(columnCount);
        gridView.setFocusable(false);
        int itemCount = folderInfo.getItems().size();
        // Only the first selected item is removed, then the loop stops; it is taken out of the
        // list before the adapter sees it.
        for (int i = 0; i < itemCount; i++) {
            if (((DesktopItem) folderInfo.getItems().get(i)).isSelected()) {
                folderInfo.getItems().remove(i);
                break;
            }
        }
        adapter = new FolderGridAdapter(this.mContext, this, this, this,
                folderInfo.getItems());
        // An extra empty cell is added only when an outside drag is running and the items fill
        // whole rows. With 8 items in 4 columns, 8 % 4 == 0 adds a slot; with 7 items the last row
        // already has a free cell.
        if (hasEmptySlot() && folderInfo.getItems().size() % columnCount == 0) {
            adapter.addEmptySlot();
        }
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this.hoverHandler);
        new TouchClickListener(gridView,
                this);
    }

    /**
     * True only for a selected FolderChild of a UserFolder2 whose stored container is this folder
     * and that is not the item this folder itself is dragging.
     */
    private boolean isValidDropTarget(Object target) {
        return draggedItem != target && folderInfo instanceof UserFolder2
                && target instanceof FolderChild
                && ((DesktopItem) target).isSelected()
                && ((DesktopItem) target).getLocation().getContainerId() == folderInfo.getId();
    }

    /**
     * Fills the header from the folder model. Subtitle and icon are set invisible here and are
     * faded in by onAnimationEnd after the open animation.
     */
    private void bindFolderInfo() {
        final ItemGroup info = folderInfo;
        titleView.setText(info.getKey());
        // The title takes clicks, which start a rename, only when renaming is allowed; the footer
        // takes clicks when either the click-open or rename flag is set.
        titleView.setOnClickListener(renameEnabled && !isDragging() ? this : null);
        footerView.setOnClickListener((clickOpenEnabled || renameEnabled) && !isDragging() ? this
                : null);
        ((TextView) footerView).setText(info.getDescription());
        setFooterVisible(true);
        final String title = info.getName();
        if (title != null) {
            subtitleView.setVisibility(View.INVISIBLE);
            subtitleView.setText(title);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
                    .getLayoutParams();
            // The grid is moved below the subtitle; if an icon resource is present, the next rule
            // replaces this one because RelativeLayout keeps one anchor per rule type.
            lp.addRule(RelativeLayout.BELOW, subtitleView.getId());
        }
        if (info.getResource() != 0) {
            iconView.setVisibility(View.INVISIBLE);
            iconView.setImageResource(info.getResource());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, iconView.getId());
        }
        setOnClickListener(this);
        updateLayoutSize();
    }

    /**
     * Loads sizes from resources and computes the column spacing; must run before setupGrid and
     * before any measure pass.
     */
    private void readDimensions() {
        borderPaint.setColor(0x55ffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(launcher, 1.0F));
        final Resources resources = launcher.getResources();
        columnCount = resources.getInteger(R.integer.c);
        edgeScrollZone = (getDimen(R.dimen.aw));
        footerHeight = (getDimen(R.dimen.as));
        innerPadding = (getDimen(R.dimen.at));
        topPadding = (getDimen(R.dimen.ar));
        iconWidth = (FolderAppIcon.getFolderIconWidth(this.mContext));
        iconHeight = (FolderAppIcon.getFolderIconHeight(this.mContext));
        rowGap = (getDimen(R.dimen.au));
        firstChildTop = (getDimen(R.dimen.av));
        touchSlop = (ViewConfiguration.get(this.mContext).getScaledTouchSlop());
        int screenW = ScreenMetrics.getScreenWidth(getContext()) - gridView.getPaddingLeft()
                - gridView.getPaddingRight();
        // The screen width minus grid padding, plus the app's horizontal padding, is split into
        // columnCount + 1 parts and the icon width is subtracted. With 1000 px, 40 px padding, 4
        // columns and 150 px icons: 1040 / 5 = 208, and 208 - 150 = 58 px spacing.
        horizontalSpacing = (screenW + AppContext.get(this.mContext).horizontalPadding)
                / (columnCount + 1) - iconWidth;
        gridView.setHorizontalSpacing(horizontalSpacing);
        // When the folder shows an icon, the top padding is capped at 15 dp, plus the status bar
        // height under the preference checks below.
        if (folderInfo.getResource() != 0) {
            int cap = DensityUtils.dpToPx(getContext(), 15.0F);
            if (LauncherPreferences.isLargeScreen() || LauncherPreferences.isNotLargeScreen()) {
                cap += LayoutUtils.getStatusBarHeight(launcher);
            }
            topPadding = Math.min(topPadding, cap);
        }
    }

    /**
     * The drag background is loaded once, on first need while a drag is active or the drag margin
     * is set, then reused by dispatchDraw.
     */
    private void loadBackground() {
        if ((draggingMarginSet || dragController.isDragging()) && backgroundDrawable == null) {
            backgroundDrawable = getResources().getDrawable(R.drawable.bl);
        }
    }

    /**
     * Clearing the cache forces onMeasure to recompute width and height. The header height is the
     * base dimension, plus the subtitle height less 6 dp when a name exists, plus the intrinsic
     * height of any header icon.
     */
    private void updateLayoutSize() {
        cachedWidth = -1;
        cachedHeight = -1;
        headerHeight = getDimen(R.dimen.ax);
        if (folderInfo.getName() != null) {
            headerHeight += getDimen(R.dimen.ay) - DensityUtils.dpToPx(launcher, 6.0F);
        }
        final Drawable drawable = iconView.getDrawable();
        if (drawable != null) {
            headerHeight += drawable.getIntrinsicHeight();
        }
        requestLayout();
    }

    private boolean isRenaming() {
        return renameEditText != null;
    }

    /**
     * Ends an active rename; does nothing when no edit field is present.
     */
    private void commitRename() {
        final EditText edit = renameEditText;
        if (edit != null) {
            // The keyboard is hidden while renameEditText is still set, because hideKeyboard
            // checks that field; the field is cleared only after the views are restored.
            hideKeyboard();
            titleView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            setFooterVisible(true);
            removeView(edit);
            renameEditText = null;
            final String value = edit.getText().toString();
            // An empty name or one equal to the current key is dropped, so the launcher is asked
            // to rename only on a real change.
            if (!TextUtils.isEmpty(value) && !value.equals(folderInfo.getKey())) {
                setTitle(value);
                launcher.renameFolder(folderInfo, value, false);
            }
        }
    }

    /**
     * Overlays a single-line EditText on the title, hides the title, grid and footer, and posts a
     * follow-up after 100 ms.
     */
    private void startRename() {
        if (isDragging())
            return;
        final EditText edit = new EditText(launcher);
        edit.setBackgroundColor(0);
        edit.setTextSize(19.5F);
        edit.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(),
                titleView.getPaddingRight(), titleView.getPaddingBottom());
        edit.setTextColor(-1);
        edit.setSingleLine(true);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setGravity(Gravity.CENTER);
        edit.setOnEditorActionListener(new FolderNameEditorListener(this));
        edit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The length filter and the full selection mean typing replaces the old name and stays
        // within the integer resource limit.
        final int lengthLimit = getResources().getInteger(R.integer.b);
        edit.setFilters(new InputFilter[]
                {
                        new FolderNameLengthFilter(this,
                                lengthLimit, edit, lengthLimit)
                });
        edit.setText(folderInfo.getKey());
        edit.setSelection(0, edit.length());
        // The edit field spans the grid's left and right edges and shares the title's baseline, so
        // it appears in the title's place.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final int targetId = gridView.getId();
        lp.addRule(RelativeLayout.ALIGN_LEFT, targetId);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, targetId);
        lp.addRule(RelativeLayout.ALIGN_BASELINE, titleView.getId());
        this.addView(edit, lp);
        edit.requestFocus();
        renameEditText = edit;
        titleView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.INVISIBLE);
        setFooterVisible(false);
        postDelayed(new FolderDismissRunnable(this),
                100L);
    }

    /**
     * Sets the flag that makes later animation ends skip the header fade-in.
     */
    public void cancelAnimation() {
        dragRegion = true;
    }

    /**
     * The input method manager is fetched lazily on first use; failures while showing the keyboard
     * are swallowed.
     */
    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        try {
            inputMethodManager.showSoftInput(renameEditText, 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing unless the keyboard was shown before through showKeyboard and a rename field
     * exists.
     */
    private void hideKeyboard() {
        if (inputMethodManager != null && renameEditText != null) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Footer clicks attach the folder model to the launcher; nothing happens during a drag.
     */
    private void onFooterClick() {
        if (isDragging())
            return;
        folderInfo.attach(launcher);
    }

    /**
     * Replaces the estimated sizes from readDimensions with the real ones of the laid-out
     * children. The spacing is the screen x distance between the first two children minus the icon
     * width: first at x 40, second at 248, width 150 gives 58.
     */
    private void captureGridPosition() {
        gridTop = gridView.getTop() + gridView.getPaddingTop();
        gridLeft = gridView.getLeft() + gridView.getPaddingLeft();
        final View first = gridView.getChildAt(0);
        final View second = gridView.getChildAt(1);
        if (first != null) {
            firstChildTop = first.getTop();
            iconWidth = first.getWidth();
            iconHeight = first.getHeight();
            if (second != null) {
                int[] firstScreenPosition = new int[2];
                int[] secondScreenPosition = new int[2];
                first.getLocationOnScreen(firstScreenPosition);
                second.getLocationOnScreen(secondScreenPosition);
                horizontalSpacing = secondScreenPosition[0] - firstScreenPosition[0] - iconWidth;
            }
        }
    }

    /**
     * Removes this folder from the drag controller's drop targets so a closed folder gets no more
     * drag events.
     */
    private void unregisterDropTarget() {
        launcher.getDataModelInfo().removeDropTarget((DragTarget) this);
    }

    /**
     * Sets a listener notified when an animation of this folder ends.
     */
    public void setViewAnimationListener(ViewClickCallback fv) {
        viewAnimationListener = fv;
    }

    /**
     * The grid height computed by the last layout pass.
     *
     * @return the height in pixels
     */
    public int getGridHeight() {
        return gridHeight;
    }

    /**
     * The width available to the grid's cells, without the grid
     * padding.
     *
     * @return the width in pixels
     */
    public int getGridContentWidth() {
        // The grid width is computed lazily if no measure pass has run yet. The result is the
        // inner width less the icon width, plus the horizontal padding: 794 wide with 20 px
        // padding, 150 px icons and 40 px padding gives 774 - 110 = 664.
        if (gridWidth <= 0) {
            computeGridWidth();
        }
        int screenW = gridWidth - gridView.getPaddingLeft()
                - gridView.getPaddingRight();
        return screenW - (iconWidth - AppContext.get(mContext).horizontalPadding);
    }

    /**
     * Linked folders use no horizontal padding; others use the app-wide value.
     */
    public int getHorizontalPadding() {
        return folderInfo instanceof LinkedFolder ? 0 : AppContext.get(launcher).horizontalPadding;
    }

    /**
     * Width of the host icon: the dock's item width in the hotseat, else the folder icon's width,
     * or 0 when there is no icon view.
     */
    public int getHostWidth() {
        return isHotseat ? launcher.getDockbar().getItemWidth()
                : getItemView() == null ? 0 : getItemView().getIcon().getWidth();
    }

    private int getColumnCount() {
        return columnCount;
    }

    public DragView getDeferredDragView() {
        return deferredDragView;
    }

    /**
     * The drop is handled later on the UI thread through a posted runnable, not during the
     * caller's own dispatch.
     */
    @Override
    public void handleDrop(View source, int index) {
        post(new FolderItemRunnable(this,
                source, index));
    }

    /**
     * Closes the folder, marking it for removal when only a selected item
     * is left in an editable folder.
     */
    public void closeIfEmpty() {
        // Ignored while an open or close animation runs.
        if (isAnimating) {
            return;
        }
        int filledSlots = folderInfo.getItems().size();
        // A single selected item means the only remaining item is the one being dragged out, so an
        // editable folder is flagged for removal and its icon is told a drag started.
        if (filledSlots == 1 && ((DesktopItem) folderInfo.getItems().get(0)).isSelected()) {
            if (isEditableFolder()) {
                if (getItemView() != null)
                    getItemView().onDragStart();
                pendingClose = true;
            }
        }
        close();
        if (getItemView() != null)
            getItemView().invalidate();
    }

    /**
     * Only these two model types can be emptied and removed by this view.
     */
    public boolean isEditableFolder() {
        return folderInfo instanceof UserFolder2
                || folderInfo instanceof LinkedFolder;
    }

    /**
     * Only the visible title changes here; the model is renamed by commitRename through the
     * launcher.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && !title.equals(folderInfo.getKey())) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void onItemsRemoved(List<Intent> removedIntents,
                               List<Long> removedIds,
                               List<Serializable> removedItems) {
        // Keep only the items that are still listed; whatever is left in the
        // lists afterwards is added to the folder.
        ArrayList<DesktopItem> removedAdapterItems = new ArrayList<DesktopItem>();
        // Items are matched by kind: placeholders by id, ShortcutItem3 by payload equality, and
        // others by intent component. Each match also removes the entry from its list so it is not
        // added again afterwards.
        Iterator<DesktopItem> itemIter = folderInfo.getItems().iterator();
        while (itemIter.hasNext()) {
            DesktopItem item = itemIter.next();
            boolean remove = false;
            if (item.isPlaceholder()) {
                if (removedIds.remove(Long.valueOf(item.getId()))) {
                    remove = true;
                }
            } else if (item instanceof ShortcutItem3) {
                for (Iterator<Serializable> it = removedItems.iterator(); it.hasNext();) {
                    Serializable info = it.next();
                    if (info.equals(((ShortcutItem3) item).payload)) {
                        remove = true;
                        it.remove();
                    }
                }
            } else {
                ComponentName cn = item.getIntent().getComponent();
                // Items whose intent has no component are skipped, so they stay in the folder
                // untouched.
                if (cn == null) {
                    continue;
                }
                for (Iterator<Intent> it = removedIntents.iterator(); it.hasNext();) {
                    Intent intent = it.next();
                    if (cn.equals(intent.getComponent())) {
                        it.remove();
                        remove = true;
                    }
                }
            }
            // Items without a match leave the folder; the AppShortcuts among them are collected so
            // they can be bound back onto the workspace.
            if (!remove) {
                if (item instanceof AppShortcut) {
                    removedAdapterItems.add(item);
                }
                itemIter.remove();
            }
        }
        for (Intent intent : removedIntents) {
            addShortcutFromIntent(intent);
        }
        for (Serializable item : removedItems) {
            addSerializedItem(item);
        }
        addShortcutsToLauncher(removedAdapterItems);
        adapter.notifyDataSetChanged();
        if (getItemView() != null)
            getItemView().invalidate();
        // An editable folder left empty is flagged for removal. It is animated closed if open;
        // otherwise it is detached from the workspace and its icon state is cleared.
        if (folderInfo.getItems().isEmpty() && isEditableFolder()) {
            if (getItemView() != null)
                getItemView().onDragStart();
            pendingClose = true;
            if (transitionHelper != null && transitionHelper.isOpened()) {
                close();
            } else {
                workspace.setOpenFolder(null);
                folderInfo.setLoaded(false);
                if (getItemView() != null)
                    getItemView().clearState();
            }
        } else {
            updateLayoutSize();
        }
    }

    /**
     * Called when an item dragged out of this folder lands elsewhere, so it leaves the model.
     */
    @Override
    public void removeItem(DesktopItem item) {
        folderInfo.remove(item);
    }

    /**
     * Runs after a drag that started in this folder ends, whatever the target; it restores the
     * footer and clears the selection and drag state.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        this.setFooterVisible(true);
        if (draggedItem instanceof DesktopItem) {
            draggedItem.setSelected(false);
        }
        if (success) {
            // Dropping a non-placeholder app shortcut on the delete zone counts as a failure, so
            // the item goes back into the folder.
            if (target instanceof DeleteZone && draggedItem instanceof AppShortcut) {
                if (!((AppShortcut) draggedItem).isPlaceholder()) {
                    success = false;
                }
            }
            destroyDrawingCache();
        }
        // On failure the dragged item is put back if it is not already in the list, so a cancelled
        // drag never loses it.
        if (!success && !folderInfo.getItems().contains(draggedItem)) {
            folderInfo.add(draggedItem);
        }
        // The item is captured before draggedItem is cleared, because onItemAdded runs only at the
        // end.
        DesktopItem itemToReadd = success ?
                draggedItem : null;
        reorderHelper.reset();
        dragIndex = -1;
        draggedItem = null;
        if (getItemView() != null)
            getItemView().invalidate();
        if (!success) {
            adapter.notifyDataSetChanged();
            // A failed drop out of a folder already flagged for removal still removes the
            // UserFolder2.
            if (pendingClose && folderInfo instanceof UserFolder2) {
                launcher.removeFolder((UserFolder2) folderInfo, false, true);
            }
        }
        // After a successful delete an editable folder left empty is closed and flagged for
        // removal.
        if (success && (target instanceof DeleteZone)) {
            adapter.notifyDataSetChanged();
            if (folderInfo.getItems().isEmpty() && isEditableFolder()) {
                if (getItemView() != null)
                    getItemView().onDragStart();
                pendingClose = true;
                close();
                if (getItemView() != null)
                    getItemView().invalidate();
            }
        }
        if (itemToReadd != null) {
            folderInfo.onItemAdded(itemToReadd);
        }
    }

    /**
     * Completes a drop onto this folder, either a reorder of its own item or an item arriving from
     * outside.
     */
    @Override
    public void bindIcon(ItemPosition target) {
        // Stops any auto-scroll messages that are still queued so the grid stops moving before the
        // drop is applied.
        hoverHandler.removeMessages(0);
        hoverHandler.removeMessages(1);
        if (isReordering()) {
            if (reorderHelper.drop(target.x, target.y, target.xOffset, target.yOffset,
                    dragController.getDragSourceView())) {
            }
            draggedItem.setSelected(false);
        } else {
            // An item from another host is removed there first, unless it is this folder's own
            // selected child; a LinkItem is turned into a shortcut before insertion.
            if (target.tag instanceof DesktopItem) {
                if (target.target instanceof WorkspaceHost) {
                    if (!isValidDropTarget(target.tag)) {
                        ((WorkspaceHost) target.target).removeItem((DesktopItem)
                                target.tag);
                    }
                }
                DesktopItem source = target.tag instanceof LinkItem ?
                        ((LinkItem) target.tag).toShortcut() : (DesktopItem) target.tag;
                dropItemAt(target.x, target.y, source);
            }
            // Once the item is inserted, the empty cell added for an outside drag is removed.
            adapter.removeEmptySlot();
            // When the drop carries its drag view, the view is marked dirty and kept in
            // deferredDragView while its removal is deferred.
            if (target.owner != null) {
                target.dirty = true;
                deferredDragView = target.owner;
                target.owner.deferRemoval();
            }
            // Closes the folder after an outside drop; the selection on the tag is cleared
            // afterwards if it was one of this folder's own children.
            close();
            if (isValidDropTarget(target.tag)) {
                ((DesktopItem) target.tag).setSelected(false);
            }
        }
        reorderHelper.reset();
        dragIndex = -1;
        draggedItem = null;
    }

    @Override
    public void onMenuKey() {
        // A chooser's menu is its options screen.
        if (folderInfo instanceof BaseChooser) {
            ((BaseChooser) folderInfo).openSettings();
        }
    }

    /**
     * Cancels any pending hover-open when the drag moves to another target; a drag that began
     * outside the folder also closes it when the controller uses hit testing.
     */
    @Override
    public void onDragTransition(ItemPosition item, DragTarget other) {
        removeCallbacks(hoverOpenRunnable);
        if (draggedItem == null && dragController.isUseHitTest()) {
            closeIfEmpty();
        }
    }

    /**
     * Reports the flag copied from ItemGroup.isLocked, which also enables title renaming.
     */
    @Override
    public boolean isLocked() {
        return renameEnabled;
    }


    /**
     * Returns false, so the isDragging() checks in this class never stop a click, rename or footer
     * update.
     */
    @Override
    public boolean isDragging() {
        return false;
    }

    /**
     * Reports the flag copied from ItemGroup.isDraggable.
     */
    @Override
    public boolean isEmpty() {
        return reorderEnabled;
    }

    /**
     * Back is consumed in every case: it ends a rename first, otherwise it closes the folder.
     */
    @Override
    public boolean onBackPressed() {
        if (isRenaming()) {
            commitRename();
        } else {
            close();
        }
        return true;
    }

    @Override
    public boolean isReady() {
        return draggingMarginSet;
    }

    @Override
    public DesktopItem getDragItem() {
        return draggedItem;
    }

    public boolean isReordering() {
        return dragIndex != -1;
    }

    /**
     * True for a drag that started outside this folder; setupGrid and computeLayoutHeight reserve
     * an extra cell for it.
     */
    boolean hasEmptySlot() {
        return dragController.isDragging() && draggedItem == null;
    }

    /**
     * Fills coords with the folder icon's window position, from the dock in the hotseat, or with
     * the screen centre when there is no icon view; a hotseat folder of another type leaves coords
     * unchanged.
     */
    public void getIconLocation(int[] coords) {
        if (isHotseat) {
            if (folderInfo instanceof UserFolder2) {
                launcher.getDockbar().computeLocation((UserFolder2) folderInfo, coords);
            } else if (folderInfo instanceof LinkedFolder) {
                launcher.getDockbar().computeLocation(((LinkedFolder) folderInfo).getLinkedFolder(), coords);
            }
        } else if (getItemView() == null) {
            coords[0] = ScreenMetrics.getScreenWidth(launcher) / 2;
            coords[1] = ScreenMetrics.getScreenHeight(launcher) / 2;
        } else {
            getItemView().getIcon().getLocationInWindow(coords);
        }
    }

    @Override
    public boolean hasComponent(ComponentName name) {
        return launcher.findNewApp(name) != null;
    }

    /**
     * Returns false for anything that is not a FolderChild.
     */
    @Override
    public boolean bindItem(DesktopItem item, Object data) {
        if (data == null || !(data instanceof FolderChild)) {
            return false;
        }
        FolderChild send = (FolderChild) data;
        // When the folder is about to be removed, the child goes to the folder's own spot on the
        // desktop or dock instead of into the folder, and false is returned.
        if (pendingClose) {
            // -100 is the desktop container, -101 the dock
            if (folderInfo.getLocation().getContainerId() == -100L) {
                launcher.getWorkspaceView().addItemAt(
                        (ListItem) send, folderInfo.getLocation().getScreen(),
                        folderInfo.getLocation().getRank(), folderInfo.getLocation().getCellX());
            } else if (folderInfo.getLocation().getContainerId() == -101L) {
                launcher.getDockbar().removeFolder(
                        (UserFolder2) folderInfo);
                launcher.getDockbar().addItemAt(
                        folderInfo.getLocation().getRank(), (ListItem) send);
                FolderUtils.moveItemInDatabase(getContext(), (ListItem) send,
                        -101L, 0,
                        folderInfo.getLocation().getRank(), 0);
            }
            return false;
        }
        // For a UserFolder2 the child takes the replaced item's rank and this folder's id; it is
        // added and written to the database only if no matching item is already present.
        if (folderInfo instanceof UserFolder2) {
            send.getLocation().setRank(item.getLocation().getRank());
            send.getLocation().setContainerId(folderInfo.getId());
            folderInfo.remove(item);
            if (!folderInfo.hasMatchingItem(send)) {
                folderInfo.add(send);
                if (send instanceof ListItem) {
                    FolderUtils.addItemToDatabase(launcher, (ListItem) send,
                            folderInfo.getId(), 0,
                            send.getLocation().getRank(), send.getLocation().getCellX());
                }
            }
        }
        return true;
    }

    /**
     * Shifts the view by adding to its top margin; the cast requires FrameLayout parameters, and
     * the new margin applies on the next layout.
     */
    private void offsetTopMargin(View view, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin + top, lp.rightMargin,
                lp.bottomMargin);
    }

    public static Context getFolderContext(UserFolder folder) {
        return folder.mContext;
    }

    /**
     * Closes at once without the close animation; close() is the animated variant.
     */
    @Override
    public void closeFolder() {
        commitRename();
        hoverHandler.cancelScroll();
        // The model is disabled only if the folder was attached or its animator reports open.
        if (folderInfo.isAttached() || transitionHelper.isOpened()) {
            workspace.setOpenFolder(null);
            unregisterDropTarget();
            transitionHelper.setOpened(false);
            transitionHelper.finishClose();
            folderInfo.setEnabled(false);
        }
    }

    /**
     * If another folder is open, only that one is closed and this call returns without closing
     * this one.
     */
    @Override
    public void close() {
        if (launcher.getOpenFolder() != null && launcher.getOpenFolder() != this) {
            launcher.getOpenFolder().close();
        } else {
            commitRename();
            hoverHandler.cancelScroll();
            workspace.setOpenFolder(null);
            if (folderInfo.isAttached() || transitionHelper.isOpened()) {
                unregisterDropTarget();
                transitionHelper.animateClose();
                transitionHelper.setOpened(false);
                folderInfo.setEnabled(false);
            }
        }
    }

    @Override
    public void onDragSlop() {

    }

    /**
     * Records the region, latches dragInside if the pointer starts over the grid, and refreshes
     * the measured cell geometry the reorder helper needs.
     */
    @Override
    public void onDragEnter(ItemPosition target) {
        computeDragRegion(target.x, target.y, target.xOffset, target.yOffset);
        if (!dragInside) {
            dragInside = dragEdge == 0;
        }
        captureGridPosition();
        if (!isReordering()) {
            // An item entering from outside is placed at the end of the grid until onDragOver
            // moves it.
            reorderHelper.dropAtEnd();
        }
    }

    /**
     * Per-move drag handling: region update, hover-open timer, closing when the pointer leaves,
     * edge scrolling, then moving the placeholder.
     */
    @Override
    public void onDragOver(ItemPosition target) {
        if (isAnimating) {
            return;
        }
        computeDragRegion(target.x, target.y, target.xOffset, target.yOffset);
        if (!dragInside) {
            dragInside = dragEdge == 0;
        }
        scheduleHoverOpen(target.x, target.y);
        // After the drag has been inside, moving out of the grid closes the folder; before that,
        // the drop must be accepted or the move is ignored.
        if (!dragInside || dragEdge == 0) {
            if (!acceptDrop(target)) {
                return;
            }
        } else {
            closeIfEmpty();
            return;
        }
        // Within edgeScrollZone pixels of the grid's top or bottom the grid scrolls that way;
        // elsewhere scrolling stops.
        if (dragInside && gridView.getCount() >= gridView.getChildCount()
                && gridView.getCount() > 0) {
            if (target.y - gridView.getTop() < edgeScrollZone
                    && dragEdge == 0) {
                hoverHandler.startScrollUp(target.x, target.y);
            } else if (target.y > gridView.getBottom()
                    - edgeScrollZone && dragEdge == 0) {
                hoverHandler.startScrollDown(target.x, target.y);
            } else {
                hoverHandler.stop();
            }
        }
        // The placeholder moves only while the scroller is idle, so the target slot is not
        // computed against a moving grid.
        if (dragInside && hoverHandler.isIdle()) {
            reorderHelper.moveTo(target.x, target.y);
        }
    }

    /**
     * Refreshes whatever adapter the grid holds at the moment, not only the one from setupGrid.
     */
    @Override
    public void refresh() {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Redraws the grid and the folder icon, resizes the folder, then posts a refresh to run after
     * the layout pass.
     */
    @Override
    public void onFolderContentChanged() {
        adapter.notifyDataSetChanged();
        if (getItemView() != null)
            getItemView().invalidate();
        updateLayoutSize();
        post(new FolderRefreshRunnable(this));
    }

    @Override
    public void onOtherFolderRemoved() {
        onFolderContentChanged();
    }

    @Override
    public void onFolderEmptied() {
        // Removal follows from the locked icon once the close animation ends.
        pendingClose = true;
        close();
    }

    public void setDragController(DragController dragger) {
    }

    /**
     * Top of the grid's content: own padding, header, inner padding and grid padding summed.
     */
    public int getContentTop() {
        return this.getPaddingTop() + headerHeight + this.innerPadding
                + this.gridView.getPaddingTop();
    }

    int getDimen(int resourceID) {
        return getResources().getDimensionPixelSize(resourceID);
    }

    /**
     * Accepts when both drop and click-open flags are set, or when the rename flag is set.
     */
    @Override
    public boolean acceptDrop(ItemPosition target) {
        return (dropEnabled && clickOpenEnabled) || renameEnabled;
    }

    @Override
    public ItemGroup getFolder() {
        return folderInfo;
    }

    public static int getGridLeft(UserFolder folder) {
        return folder.gridLeft;
    }

    public static int getColumnsOf(UserFolder folder) {
        return folder.columnCount;
    }

    public static int getIconWidth(UserFolder folder) {
        return folder.iconWidth;
    }

    public static int getHorizontalSpacing(UserFolder folder) {
        return folder.horizontalSpacing;
    }

    /**
     * Draws the rename underline and the drag background after the children, so both appear on top
     * of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isRenaming()) {
            // The underline sits 1 px below the edit field and spans the grid's width.
            canvas.drawLine(gridView.getLeft(),
                    renameEditText.getBottom() + 1,
                    gridView.getRight(),
                    renameEditText.getBottom() + 1,
                    borderPaint);
        }
        // The background covers the grid's bounds while a drag runs and no animation is in
        // progress; loadBackground guarantees it is loaded first.
        if (dragController.isDragging() && !isAnimating) {
            loadBackground();
            backgroundDrawable.setBounds(gridView.getLeft(),
                    gridView.getTop(),
                    gridView.getRight(),
                    gridView.getBottom());
            backgroundDrawable.draw(canvas);
        }
    }

    public static int getGridTop(UserFolder folder) {
        return folder.gridTop;
    }

    public void setDeferredDragView(DragView dragView) {
        deferredDragView = dragView;
    }

    public static GridView getGridView(UserFolder folder) {
        return folder.gridView;
    }

    /**
     * Does nothing if no workspace page was found in setFolderInfo; every call builds a new
     * animator for that page.
     */
    @Override
    public void open() {
        if (currentPage == null) {
            return;
        }
        transitionHelper = new FolderAnimator(this,
                launcher, workspace, currentPage);
        transitionHelper.animateOpen();
    }

    /**
     * The folder icon view comes from the model, and it can be null; callers here check for that.
     */
    @Override
    public IconContainer getItemView() {
        return folderInfo.getStore();
    }

    /**
     * Intercepts gestures made with more than one pointer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * While animating, clicks are ignored. A click on the folder's background or on the grid's
     * empty space commits a rename if one is open, and otherwise closes the folder.
     */
    @Override
    public void onClick(View view) {
        if (isAnimating) return;
        if (view == footerView) {
            onFooterClick();
        } else if (view == titleView) {
            startRename();
        } else if (view == this || view == gridView) {
            if (!isRenaming()) {
                this.launcher.closeFolder(false);
            } else {
                this.commitRename();
            }
        } else {
            handleChildClick(view);
        }
    }

    /**
     * Starts an internal drag of the pressed item, unless the home screen is locked, in which case
     * a notice is shown and the press is consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        if (view.isInTouchMode() && !isDragging() && (dropEnabled || renameEnabled)) {
            DesktopItem item = (DesktopItem) view.getTag();
            if (workspace instanceof Workspace && LauncherPreferences.isLockHomeScreen(getContext())) {
                LauncherPreferences.showMainNotification(getContext());
                handled = true;
            } else {
                // Walk up to the folder icon that holds the pressed view
                View dragSource = view;
                // Climbs to the enclosing FolderAppIcon, which becomes the drag source; the result
                // is null if there is none.
                while (dragSource != null && !(dragSource instanceof FolderAppIcon)) {
                    dragSource = (View) dragSource.getParent();
                }
                draggedItem = item;
                // Saving the index makes isReordering() true for the rest of the drag.
                dragIndex = folderInfo.getItems().indexOf(item);
                draggedItem.setSelected(true);
                // The drag action is 1 only when drops are enabled and click-open is not,
                // otherwise 0.
                this.dragController.startDragView(dragSource, this, item,
                        dropEnabled && !clickOpenEnabled ? 1 : 0, !isInEditMode(), true);
                this.dragController.notifyDragStarted();
                reorderHelper.startDrag(dragIndex, true);
                dragInside = true;
                loadBackground();
                setFooterVisible(false);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Clears the animation flag, then fades the header back in unless cancelAnimation was called;
     * the listener is notified either way.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        isAnimating = false;
        if (!dragRegion) {
            if (!dragController.isDragging()) {
                // The footer fades only if setFooterVisible actually showed it, and never during a
                // drag.
                if (setFooterVisible(true)) {
                    ViewAlphaUtils.animateAlpha(footerView, 0.0F, 1.0F, 180, null);
                }
            }
            titleView.setVisibility(View.VISIBLE);
            ViewAlphaUtils.animateAlpha(titleView, 0.0F, 1.0F, 180, null);
            if (folderInfo.getName() != null) {
                subtitleView.setVisibility(View.VISIBLE);
                ViewAlphaUtils.animateAlpha(subtitleView, 0.0F, 1.0F, 180, null);
            }
            if (folderInfo.getResource() != 0) {
                iconView.setVisibility(View.VISIBLE);
                ViewAlphaUtils.animateAlpha(iconView, 0.0F, 1.0F, 180, null);
            }
        }
        if (viewAnimationListener != null) {
            viewAnimationListener.onViewClicked(this);
        }
    }

    /**
     * Hides the header and footer while the animation runs; onAnimationEnd brings them back.
     */
    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        isAnimating = true;
        setFooterVisible(false);
        titleView.setVisibility(View.INVISIBLE);
        if (folderInfo.getName() != null) {
            subtitleView.setVisibility(View.INVISIBLE);
        }
        if (folderInfo.getResource() != 0) {
            iconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The shared flag records whether a folder view is attached; onDetachedFromWindow clears it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnimFlags.folderAttached = true;
    }

    /**
     * The footer shows only when asked, when click-open or renaming is allowed, and when no drag
     * runs; the return value tells callers whether it is visible.
     */
    private boolean setFooterVisible(boolean visible) {
        boolean show = visible && (clickOpenEnabled || renameEnabled)
                && !isDragging();
        footerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        return show;
    }

    public static long getLastToastTime(UserFolder folder) {
        return folder.lastToastTime;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.b2);
        subtitleView = (TextView) findViewById(R.id.fe);
        iconView = (ImageView) findViewById(R.id.ff);
        footerView = findViewById(R.id.fh);
    }

    public static Launcher getLauncher(UserFolder folder) {
        return folder.launcher;
    }

    public static void showKeyboardOf(
            UserFolder folder) {
        folder.showKeyboard();
    }

    /**
     * Computes the grid width from the icon size, spacing and grid padding.
     */
    int computeGridWidth() {
        // Width is the icons and the gaps between them plus the grid padding. With 4 columns, 150
        // px icons, 58 px spacing and 10 px padding on each side: 600 + 174 + 20 = 794.
        gridWidth = iconWidth * columnCount + horizontalSpacing
                * (columnCount - 1) + gridView.getPaddingLeft()
                + gridView.getPaddingRight();
        return gridWidth;
    }

    public static FolderGridAdapter getAdapter(UserFolder folder) {
        return folder.adapter;
    }

    /**
     * Enabling adds the margin and disabling subtracts it, so calls must come in pairs with the
     * same value or the offset drifts.
     */
    @Override
    public void setDraggingViewMargin(boolean enable, int margin) {
        draggingMarginSet = enable;
        offsetTopMargin(this, enable ? margin : -margin);
    }

    public static int getRowGap(UserFolder folder) {
        return folder.rowGap;
    }

    public static int getIconHeight(UserFolder folder) {
        return folder.iconHeight;
    }

    public static int getDragRegionOf(UserFolder folder) {
        return folder.dragEdge;
    }

    public static int getColumnCountOf(UserFolder folder) {
        return folder.getColumnCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimFlags.folderAttached = false;
    }

    public static ItemGroup getFolderInfoOf(
            UserFolder folder) {
        return folder.folderInfo;
    }

    /**
     * Sizes the grid and fixes the height to the computed folder height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are computed only after a cache reset by updateLayoutSize; computeLayoutHeight
        // also sets gridHeight and the top padding as side effects.
        if (cachedWidth == -1 || cachedHeight == -1) {
            cachedWidth = computeGridWidth();
            cachedHeight = computeLayoutHeight();
        }
        // The folder is measured at exactly the cached height while the width spec passes through
        // unchanged.
        int cellSpecW = MeasureSpec.makeMeasureSpec(cachedHeight, MeasureSpec.EXACTLY);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                gridView.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            gridView.setLayoutParams(lp);
        }
        // Grid parameters are filled on each pass from the computed width and height; default
        // parameters are created only if none exist.
        lp.width = gridWidth;
        lp.height = gridHeight;
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) footerView
                .getLayoutParams();
        if (lp2 == null) {
            lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    mContext.getResources()
                            .getDimensionPixelSize(R.dimen.as));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            footerView.setLayoutParams(lp2);
        }
        super.onMeasure(widthMeasureSpec, cellSpecW);
    }

    /**
     * Sizes the grid to fit the items within the usable screen height, sets the top padding that
     * positions it, and returns that usable height.
     */
    public int computeLayoutHeight() {
        // The usable height is the screen height minus the status bar and the shared bottom inset.
        int window = ScreenMetrics.getScreenHeight(getContext())
                - LayoutUtils.getStatusBarHeight(getContext())
                - AnimFlags.bottomInset;
        // The space left for the grid after padding, header, footer and grid padding.
        int budget = window - innerPadding * 2 - topPadding
                - headerHeight - footerHeight - getPaddingBottom()
                - gridView.getPaddingTop() - gridView.getPaddingBottom();
        int rowH = iconHeight + rowGap;
        int total = folderInfo.getItems().size();
        // A drag from outside adds one cell, matching the empty slot added by setupGrid.
        if (dragController.isDragging() && draggedItem == null) {
            total += 1;
        }
        // Rows are rounded up: 9 items in 4 columns gives (9 - 1) / 4 = 2 full rows plus one, so 3
        // rows of iconHeight + rowGap, plus firstChildTop at top and bottom.
        int natural = (total - 1) / columnCount * rowH + rowH + firstChildTop * 2;
        int maxPadded = budget + firstChildTop * 2;
        // The grid is capped at the budget and the last row's gap is dropped: 3 rows of 200 plus
        // 20 equals 620, below a 1020 cap, less a 20 gap gives 600.
        gridHeight = Math.min(natural, maxPadded) - rowGap;
        // A grid that fills the budget is anchored just above the footer; otherwise it is centred
        // in the window, but never lower than the footer area allows.
        int anchor = gridHeight >= maxPadded
                ? getPaddingBottom() + innerPadding + footerHeight
                : Math.max((window - gridHeight) / 2,
                getPaddingBottom() + innerPadding + footerHeight);
        int usedBottom = headerHeight + innerPadding + gridHeight + anchor;
        // The top padding puts the header and grid above the anchor and never goes below
        // topPadding.
        int startY = Math.max(topPadding, window - usedBottom);
        setPadding(getPaddingLeft(), startY,
                getPaddingRight(), getPaddingBottom());
        // The usable height is returned, not the grid height, and onMeasure uses it as the
        // folder's exact height.
        return window;
    }
}
