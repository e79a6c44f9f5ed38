/*
 * Shows the items of one folder model as icons in a grid, with a footer item last that opens a
 * chooser for adding items. create or bindFolder fills the grid, and refreshItems rebuilds it,
 * reusing existing views by item id unless told to restore. A tap on the page background closes
 * the folder unless the finger moved past the touch slop. A long press on an icon marks it
 * selected and starts a drag through the launcher's DragController and the drag helper. While an
 * item is dragged, onDragOver classifies the pointer into zones around the grid, auto-scrolls near
 * the grid's top and bottom edges, and closes the folder once the item leaves the grid. bindIcon
 * places items dropped on this page, and onDropCompleted settles the fate of an item dragged out
 * of it; these callbacks share dragItem, dragIndex, hasDragged, scrollZone and
 * folderPendingDelete.
 */
package com.calmetor.launcher.features.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.components.FolderAppIcon;
import com.calmetor.launcher.main.ui.components.IconView;
import com.calmetor.launcher.main.ui.workspace.DeleteZone;
import com.calmetor.launcher.main.ui.workspace.Workspace;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.AppIconLoader;
import unnamed.AppShortcut;
import unnamed.CategoryManager;
import unnamed.DesktopItem;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragSortController;
import unnamed.DragTarget;
import unnamed.DropTarget2;
import unnamed.FolderChild;
import unnamed.FolderFooterItem;
import unnamed.FolderIconLoadCallback;
import unnamed.FolderIntents;
import unnamed.FolderLayoutRunnable;
import unnamed.FolderPageDragHelper;
import unnamed.FolderPageState;
import unnamed.FolderScroller;
import unnamed.FolderStateListener;
import unnamed.FolderUtils;
import unnamed.IconCache;
import unnamed.IconContainer;
import unnamed.ItemGroup;
import unnamed.ItemPosition;
import unnamed.LauncherPreferences;
import unnamed.LinkItem;
import unnamed.LinkedFolder;
import unnamed.ListItem;
import unnamed.ShortcutItem3;
import unnamed.TipStyle;
import unnamed.TouchAwareWidget;
import unnamed.TouchClickListener;
import unnamed.UserFolder2;
import unnamed.WorkspaceHost;

public class IntegrateFolderPage extends RelativeLayout implements
		View.OnClickListener, View.OnLongClickListener, WorkspaceHost,
		FolderStateListener, DragEventListener, DropTarget2, DragTarget {
	/**
	 * Used by createIcon to inflate every icon view.
	 */
	private LayoutInflater inflater;

	/**
	 * Loaded lazily by ensureGridBackground and drawn only while a drag is in progress.
	 */
	private Drawable gridBackground;
	private DragController dragController;
	private View leftHandle;
	private View rightHandle;
	private IntegrateFolder folder;
	private ItemGroup folderModel;
	private IntegrateFolderGridView gridView;
	private Launcher launcher;

	/**
	 * The default is replaced in the constructor by a dimension resource. It is the distance from
	 * the grid's bottom or top within which a drag triggers auto-scroll.
	 */
	private int edgeMargin = 50;
	/**
	 * Last applied sort order, or -1 when none is set; saveState writes it back to the
	 * FolderPageState.
	 */
	private int sortIndex = -1;

	private int iconPaddingTop;
	private int iconPaddingBottom;

	/**
	 * Item dragged out of this page by onLongClick; cleared by onDropCompleted and bindIcon.
	 */
	private DesktopItem dragItem;
	/**
	 * Index of dragItem in the model; -1 means no drag started from this page, as
	 * isDraggingOwnItem checks.
	 */
	private int dragIndex = -1;

	/**
	 * x and y of the last ACTION_DOWN, the origin for the slop check in trackTouch.
	 */
	private float[] touchDownPos = new float[2];
	private int touchSlop;
	/**
	 * Becomes true once the pointer has moved more than touchSlop on either axis since the last
	 * down, and then suppresses the close-on-tap in onClick.
	 */
	private boolean touchMoved = false;
	/**
	 * Latched true during a drag and reset only by onDragEnded; the zones 1 to 4 end the drag only
	 * while it is set.
	 */
	private boolean hasDragged = false;

	/**
	 * These four flags are copied from the model in bindFolder. isLocked returns canEdit and
	 * isEmpty returns canRemove.
	 */
	private boolean canReorder = true;
	private boolean canEdit = true;
	private boolean canDrag = true;
	private boolean canRemove = true;

	/**
	 * Drives auto-scroll of the grid during a drag; onDragOver starts and stops it.
	 */
	private FolderScroller autoScrollHandler = new FolderScroller(this);

	/**
	 * Set when a folder source is left with nothing but the dragged item. onDropCompleted and
	 * bindItem then treat the folder as being removed.
	 */
	private boolean folderPendingDelete = false;
	/**
	 * Result of updateScrollZone for the latest drag position; see the zone legend there.
	 */
	private int scrollZone = 0;

	private FolderFooterItem footerItem;

	private DragSortController dragHelper = new FolderPageDragHelper(this);

	/**
	 * Id of an item just dropped from another source. refreshItems hides its view once and then
	 * resets this to -1.
	 */
	private long pendingDropId = -1L;

	/**
	 * Static accessors that hand the page's private fields to code outside this class that holds a
	 * reference to the page.
	 */
	public static IntegrateFolder getFolder(IntegrateFolderPage page) {
		return page.folder;
	}

	public static ItemGroup getFolderModel(IntegrateFolderPage page) {
		return page.folderModel;
	}

	public static IntegrateFolderGridView getGridView(IntegrateFolderPage page) {
		return page.gridView;
	}

	public static Launcher getLauncher(IntegrateFolderPage page) {
		return page.launcher;
	}

	public static DragSortController getDragHelper(IntegrateFolderPage page) {
		return page.dragHelper;
	}

	public IntegrateFolderPage(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);

		// The icon paddings are applied by createIcon to every icon view, replacing the layout's
		// top and bottom padding.
		iconPaddingTop = getResources().getDimensionPixelSize(
				R.dimen.folder_icon_padding_top);
		iconPaddingBottom = getResources().getDimensionPixelSize(
				R.dimen.folder_icon_padding_bottom);

		// The slop is scaled for the device, so the tap-versus-move threshold is the same physical
		// distance on any screen.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edgeMargin = getResources().getDimensionPixelSize(
				R.dimen.folder_scroll_edge_margin);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		gridView = (IntegrateFolderGridView) findViewById(R.id.folder_grid);
		// The footer item is created once and reused across rebinds; refreshItems finds its view
		// by the footer's id.
		footerItem = new FolderFooterItem(getContext().getString(R.string.folder_footer_title));

		// The page registers itself with the grid as its listener.
		gridView.setFooterVisibilityChangeListener(this);

		leftHandle = findViewById(R.id.folder_left_indicator);
		rightHandle = findViewById(R.id.folder_right_indicator);

		// attaches itself to the grid
		new TouchClickListener(gridView, this);

		// A tap on the page background reaches onClick with v == this, which closes the folder.
		setOnClickListener(this);
	}

	/**
	 * The page is inflated without attaching it to root, so the caller adds it. launcher, folder
	 * and dragController must be set before bindFolder, because createIcon reads folder and
	 * launcher.
	 */
	public static IntegrateFolderPage create(Launcher launcher, ItemGroup model,
			ViewGroup root, IntegrateFolder folder, FolderPageState state) {
		final IntegrateFolderPage page = (IntegrateFolderPage) LayoutInflater
				.from(launcher).inflate(R.layout.integrate_folder_page, root,
						false);
		page.launcher = launcher;
		page.folder = folder;
		page.dragController = launcher.getDragController();
		page.bindFolder(model, state);

		return page;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The drag listener is registered only while the page is attached; onDetachedFromWindow
		// removes it again.
		if (dragController != null) {
			dragController.addDragListener((DragEventListener) this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (dragController != null) {
			dragController.removeDragListener((DragEventListener) this);
		}

		dragController.removeDropTarget((DragTarget) this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// intercept gestures with more than one pointer
		if (ev.getPointerCount() > 1) {
			return true;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The background is drawn after the children, so it lies over them, bounded to the visible
		// part of the grid.
		if (dragController.isDragging()) {
			ensureGridBackground();
			gridBackground.setBounds(gridView.getLeft(), gridView.getVisibleTop(),
					gridView.getRight(), gridView.getVisibleBottom());
			gridBackground.draw(canvas);
		}
	}

	private void ensureGridBackground() {
		if (gridBackground == null) {
			gridBackground = getResources().getDrawable(R.drawable.folder_grid_background);
		}
	}

	public void bindFolder(ItemGroup model, FolderPageState state) {

		// Without a saved state, no sort order is recorded.
		sortIndex = state == null ? -1 : state.position;

		folderModel = model;

		// The four capability flags come straight from the model's flags, in this pairing.
		canReorder = model.isEmpty();
		canEdit = model.isLocked();
		canDrag = model.isDirty();
		canRemove = model.isDraggable();

		// model must be a UserFolder2 here.
		CategoryManager.getInstance(getContext())
				.getCategoryAlias(((UserFolder2) model).getPosition());
		if (((UserFolder2) model).getPosition() == -101) {
		}

		// drop the first selected (dragged) item from the list
		List<DesktopItem> tiles = folderModel.getItems();
		final int size = tiles.size();
		for (int i = 0; i < size; i++) {
			final DesktopItem info = tiles.get(i);
			if (info.isSelected()) {
				// Removing inside the index loop is only sound because of the break right after
				// it; only the first selected item goes.
				tiles.remove(i);
				break;
			}
		}

		// One view is created per remaining item, with the footer added last. setFooterVisible
		// relies on the footer being the last grid view.
		ArrayList<View> list = new ArrayList<View>();
		View item;
		for (DesktopItem info : tiles) {
			item = createIcon(info);
			list.add(item);
		}
		final FolderAppIcon footer = createIcon(footerItem);
		list.add(footer);
		gridView.setTopViews(list);

	}

	private FolderAppIcon createIcon(DesktopItem tile) {
		// The icon is inflated with the grid as the parent for layout params, but it is not
		// attached; setTopViews adds it.
		final FolderAppIcon item = (FolderAppIcon) IntegrateFolderPage.this.inflater
				.inflate(R.layout.folder_app_icon, gridView, false);
		item.setPadding(item.getPaddingLeft(), iconPaddingTop,
				item.getPaddingRight(), iconPaddingBottom);
		item.setSingleLine(true);

		item.setText(tile.getLabel());
		item.setTag(tile);

		// When a loader exists and a shortcut needs an icon refresh, the drawable returned by
		// loadIconAsync is shown now. A FolderIconLoadCallback tied to this view and tile is
		// handed to the loader. Every other tile gets its drawable from the icon cache directly.
		AppIconLoader loader = folder.getIconLoader();
		if (loader != null && tile instanceof AppShortcut
				&& ((AppShortcut) tile).needsIconRefresh(IconCache
						.getInstance(mContext))) {
			item.setIcon(((AppShortcut) tile).loadIconAsync(
					IconCache.getInstance(mContext), loader,
					new FolderIconLoadCallback(this, item, tile)));
		} else {
			item.setIcon(tile.getDrawable(IconCache
					.getInstance(mContext)));
		}

		// The sort key is kept on the view; refreshItems updates it when it reuses the view.
		item.setValue(tile.getSortKey());
		item.setOnClickListener(this);
		item.setOnLongClickListener(this);

		// set up TIP_NEW image
		if (tile.getIntent() != null) {
			// The new-app tip is shown when the launcher finds the intent's component among its
			// new apps.
			if (launcher.findNewApp(tile.getIntent().getComponent()) != null) {
				item.showTip(TipStyle.TIP_NEW, false);
			}
		}

		// hide footer if we are busy.
		if ((tile instanceof FolderFooterItem)
				&& (!isLocked() || (isLocked() && isDragging()))) {
			// The footer is hidden unless the page is locked and not dragging, which is the same
			// condition under which setFooterVisible is allowed to change it.
			item.setVisibility(View.GONE);

		}
		return item;
	}

	private void handleClick(View v) {
		// While isDragging reports true, every click is ignored. A FolderIntents tag is ignored as
		// well, and other tags are dispatched by type.
		if (!isDragging()) {
			final Object object = v.getTag();
			if (object instanceof FolderIntents) {
				return;
			}

			if (object instanceof AppShortcut) {
				AppShortcut info = (AppShortcut) object;

				launcher.launchShortcut(v, info);
			} else if (object instanceof ShortcutItem3) {
				ShortcutItem3 intent = (ShortcutItem3) object;
				TouchAwareWidget action = intent.widgetInfo;
				if (action != null) {
					action.launch(v);
				}
			} else if (object instanceof FolderFooterItem) {
				openAddPage();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the page or the grid closes the folder only if the touch stayed within the
		// slop, so a scroll that ends over the background does not close it.
		if (v == this || v == gridView) {
			if (!touchMoved) {
				dismiss();
			}

		} else {
			handleClick(v);
		}
	}

	/**
	 * The long click returns true only when it consumed the press, by showing the lock
	 * notification or by starting a drag.
	 */
	@Override
	public boolean onLongClick(View v) {
		// Long clicks outside touch mode, such as from a keyboard, are not handled.
		if (!v.isInTouchMode()) {
			return false;
		}

		if (isDragging()) {
			return false;
		}

		// If this category is not draggable and we cannot do anything, get
		// out
		if (!(canDrag || canEdit) || !(v.getTag() instanceof DesktopItem)) {
			return false;
		}

		final DesktopItem item = (DesktopItem) v.getTag();

		// Don't do anything if user is long clicking to add
		if (item instanceof FolderFooterItem) {
			return false;
		}

		// If user is long clicking desktop when trying to edit a category view
		if (launcher.getWorkspaceView() instanceof Workspace
				&& LauncherPreferences.isLockHomeScreen(getContext())) {

			// When the workspace view is a Workspace and the home screen lock preference is set,
			// the press is consumed and a notification is shown instead of a drag.
			LauncherPreferences.showMainNotification(getContext());
			return true;
		}

		// Find the grid cell to drag.
		View view = v;
		// The view climbs its parents to the enclosing FolderAppIcon; if none is found, view ends
		// as null.
		while (view != null && !(view instanceof FolderAppIcon)) {
			view = (View) (view.getParent());
		}

		dragItem = item;
		dragIndex = folderModel.getItems().indexOf(item);
		// The selected flag marks the dragged item. onDragEnd checks it, canAcceptDrop reads it,
		// and a later bindFolder drops the first selected item.
		dragItem.setSelected(true);

		// The drag action is 1 when canDrag is set and canReorder is not, and 0 otherwise.
		dragController.startDragView(view, this, item, canDrag && !canReorder ? 1 : 0,
				!this.folder.isInEditMode(), true);
		dragController.notifyDragStarted();

		dragHelper.startDrag(dragIndex, true);
		// Setting this here means onDragEnter and onDragOver need no zone-0 event to latch it for
		// a drag that began on this page.
		hasDragged = true;

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super handles the click first, then trackTouch records the movement. onClick on
		// ACTION_UP therefore sees touchMoved from the earlier MOVE events.
		boolean result = super.onTouchEvent(event);
		trackTouch(event);
		return result;
	}

	private void trackTouch(MotionEvent event) {
		// Once touchMoved is true it stays true until the next down. For example, with touchSlop 8
		// and a down at (100,100), a move to (105,109) gives changeY 9 > 8, so the touch counts as
		// moved.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownPos[0] = event.getX();
			touchDownPos[1] = event.getY();
			touchMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!touchMoved) {
				final float changeX = Math.abs(event.getX()
						- touchDownPos[0]);
				final float changeY = Math.abs(event.getY()
						- touchDownPos[1]);
				touchMoved = changeX > touchSlop
						|| changeY > touchSlop;
			}
			break;
		}
	}

	private void openAddPage() {
		final Intent intent = FolderIntents
				.createChooserIntent(launcher, folderModel);

		// The chooser result comes back under request code 19 through the launcher.
		launcher.startForResult(intent, 19);
	}

	public void setSortOrder(int sortOrder) {
		final Comparator<DesktopItem> comparator = folder.comparatorFor(sortOrder);
		// An unknown sort order changes nothing. Only a UserFolder2 is sorted, but the views
		// refresh either way.
		if (comparator != null) {
			sortIndex = sortOrder;

			if (folderModel instanceof UserFolder2) {
				((UserFolder2) folderModel).sortContents(launcher,
						comparator, true);
			}

			refreshItems();
		}
	}

	@Override
	public void handleDrop(View view, int pageIndex) {
		dragHelper.shiftItem(view, pageIndex);
	}

	@Override
	public void onDropCompleted(View view, boolean success) {
		// The instanceof check is also false when dragItem is null.
		if (dragItem instanceof DesktopItem) {
			dragItem.setSelected(false);
		}

		if (success) {

			// A non-placeholder shortcut with rank >= 0 dropped on the DeleteZone is treated as a
			// failure, so step 1 puts it back in the folder.
			if (view instanceof DeleteZone && dragItem instanceof AppShortcut) {
				final AppShortcut shortcut = (AppShortcut) dragItem;
				if (!shortcut.isPlaceholder() && shortcut.rank >= 0) {
					success = false;
				}
			}

			destroyDrawingCache();

		}

		// Here, the order is important.
		// 1 - We add back the info again if failure
		// 2 - We handle the rest of the cases
		// 3 - We set all references to null

		// 1
		if (!success && dragItem != null) {
			// The contains check keeps the item from being added twice.
			if (!folderModel.getItems().contains(dragItem)) {
				folderModel.add(dragItem);
			}
		}

		// 2
		DesktopItem restore = success ? dragItem : null;
		dragHelper.cancelPending();

		// The helper is reset only when the drop landed outside this page.
		if (success && !(view instanceof IntegrateFolderPage)) {
			dragHelper.reset();
		}

		dragIndex = -1;
		dragItem = null;

		// The store is invalidated so that its icon reflects the changed contents.
		if (folderModel.getStore() != null) {
			folderModel.getStore().invalidate();
		}

		if (!success) {
			// On failure, every view is rebuilt from scratch (restore = true) rather than reused.
			refreshItems(true);

			// folderPendingDelete is set by onDragEnd; the cast requires a UserFolder2.
			if (folderPendingDelete) {
				launcher.removeFolder((UserFolder2) folderModel, false, true);
			}
		}

		// If we actually moved the item out of folder, we can delete it now
		if (success && view instanceof DeleteZone) {
			refreshItems(true);

			// If the drop emptied a folder source, the store is told a drag started, the folder is
			// marked pending delete and then closed.
			if (folderModel.getItems().isEmpty() && isFolderSource()) {
				if (folderModel.getStore() != null) {
					folderModel.getStore().onDragStart();
				}

				folderPendingDelete = true;
				refreshFolder();
				if (folderModel.getStore() != null) {
					folderModel.getStore().invalidate();
				}
			}
		}

		// Restore the data for later if it was stripped
		if (restore != null) {
			// restore is non-null only on success; the model is told the item was added.
			folderModel.onItemAdded(restore);
		}

		// This has no effect unless the page is locked and not dragging.
		setFooterVisible(true);
	}

	public void saveState(FolderPageState state) {
		// The sort order is saved, then the grid is reset and the model released. bindFolder must
		// run again before the page's model is used.
		state.position = sortIndex;
		gridView.reset();

		folderModel = null;
	}

	private void dismiss() {
		folder.close();
	}

	private void refreshFolder() {
		folder.close();
	}

	public void refreshItems() {
		refreshItems(false);
	}

	public int getColumnCount() {
		return gridView.getColumns();
	}

	public void addToGrid(DesktopItem info) {
		gridView.scrollToItem(info);
	}

	public void setDragController(DragController dragController) {
	}

	@Override
	public void removeItem(DesktopItem item) {
		// Other pages call this through WorkspaceHost when an item moves from their folder to
		// another (see bindIcon).
		folderModel.remove(item);
	}

	@Override
	public void onDragEnter(final ItemPosition source) {

		// The drag's x, y and offsets are classified first, so that hasDragged and the helper see
		// the current zone.
		updateScrollZone(source.x, source.y, source.xOffset, source.yOffset);

		// hasDragged latches to true on the first event in zone 0 until the drag ends; a long press
		// on this page sets it up front.
		if (!hasDragged) {
			hasDragged = scrollZone == 0;
		}

		// hide footer: only in case we are in unlocked mode...
		setFooterVisible(false);

		// An item from another source is told to be placed at the end; an item from this page
		// keeps its slot.
		if (!isDraggingOwnItem()) {
			dragHelper.dropAtEnd();
		}
	}

	@Override
	public void onDragOver(final ItemPosition dragLocation) {
		// Drag positions are ignored while the folder is animating.
		if (folder.animating) {
			return;
		}

		updateScrollZone(dragLocation.x, dragLocation.y,
				dragLocation.xOffset, dragLocation.yOffset);

		if (!hasDragged) {
			hasDragged = scrollZone == 0;
		}

		// Zones 1 to 4 end the drag only after hasDragged has latched. Zone 5, above the grid
		// while its scrollY is >= 0, falls through to the auto-scroll checks.
		if (hasDragged
				&& (scrollZone == 1
						|| scrollZone == 3
						|| scrollZone == 2 || scrollZone == 4)) {
			// The item was dragged out of the grid, so the drag ends here
			onDragEnd();
		} else {
			// For example, with the grid bottom at 1000 and edgeMargin 50, any y above 950 scrolls
			// down. Up-scroll compares y minus yOffset with the grid top plus the margin, and
			// otherwise scrolling stops.
			if (FolderScroller.checkCanScrollDown(autoScrollHandler)
					&& dragLocation.y > gridView.getBottom()
							- edgeMargin) {
				autoScrollHandler.startScrollDown(dragLocation.x,
						dragLocation.y);
			} else if (FolderScroller.checkCanScrollUp(autoScrollHandler)
					&& dragLocation.y - dragLocation.yOffset < gridView.getTop()
							+ edgeMargin) {
				autoScrollHandler.startScrollUp(dragLocation.x,
						dragLocation.y);
			} else {
				autoScrollHandler.stop();
			}

			// The drag position is only pushed to the helper while auto-scroll is stopped, so
			// positions are not resolved against a grid that is still moving.
			if (autoScrollHandler.isStopped()) {
				dragHelper.moveTo(dragLocation.x, dragLocation.y);
			}
		}
	}

	@Override
	public void onDragSlop() {
	}

	@Override
	public boolean acceptDrop(ItemPosition dragLocation) {
		// A drop is accepted only when canEdit is set and the pointer is in the grid's zone.
		// Out-of-grid zones reject it, notify the store and clear the pending delete.
		boolean accepted = false;
		if (canEdit) {
			if (hasDragged
					&& (scrollZone == 1
							|| scrollZone == 3
							|| scrollZone == 2 || scrollZone == 4)) {
				// The item was dragged out of the grid
				if (folderModel.getStore() != null) {
					folderModel.getStore().onDragEnd();
				}

				folderPendingDelete = false;
			} else {
				accepted = true;
			}
		}
		return accepted;
	}

	@Override
	public IconContainer getItemView() {
		return folderModel.getStore();
	}

	@Override
	public boolean isDragging() {
		// Reports folder.canRename(). This class uses it to block clicks, long clicks and footer
		// changes.
		return folder.canRename();
	}

	@Override
	public boolean isLocked() {
		return canEdit;
	}

	@Override
	public boolean isEmpty() {
		return canRemove;
	}

	@Override
	public boolean isReady() {
		return folder.isDragMarginSet();
	}

	@Override
	public DesktopItem getDragItem() {
		return dragItem;
	}

	public boolean isDraggingOwnItem() {
		// dragIndex is set only by onLongClick, so this is true only for drags started on this
		// page.
		return dragIndex != -1;
	}

	// zones: 0 inside the grid, 1 left, 3 right, 4 below, 5 above,
	// 2 above while the grid is scrolled past its top
	private void updateScrollZone(int x, int y, int width, int height) {
		// The x checks run before the y checks, so a point both left of and below the grid is zone
		// 1. For example, with visibleBottom 800, y 900 and height 60, 840 > 800 gives zone 4.
		if (x < gridView.getLeft()) {
			scrollZone = 1;
		} else if (x > gridView.getRight()) {
			scrollZone = 3;
		} else if (y - height > gridView.getVisibleBottom()) {
			scrollZone = 4;
		} else if (y + height < gridView.getVisibleTop()) {
			if (gridView.getScrollY() >= 0) {
				scrollZone = 5;
			} else {
				scrollZone = 2;
			}
		} else {
			scrollZone = 0;
		}
	}

	@Override
	public void onDropped(DropTarget2 source, Object info, int dragAction) {
		invalidate();
	}

	@Override
	public void onDragEnded(boolean success) {
		// The latch is cleared so the next drag has to reach zone 0 again before leaving the grid
		// ends it.
		hasDragged = false;
		invalidate();
	}

	public void onDragEnd() {
		// For a folder source whose only remaining item is the selected dragged one, the store is
		// notified and the folder is marked for deletion. The folder is closed in every case.
		if (isFolderSource()) {
			if (folderModel.getItems().size() == 1
					&& ((DesktopItem) folderModel.getItems().get(0)).isSelected()) {
				// Only the placeholder is left, time to remove the folder
				if (folderModel.getStore() != null) {
					folderModel.getStore().onDragStart();
				}

				folderPendingDelete = true;
			} else if (folderModel.getItems().size() == 2) {
			}

		}

		refreshFolder();
		if (folderModel.getStore() != null) {
			folderModel.getStore().invalidate();
		}
	}

	@Override
	public void bindIcon(ItemPosition item) {

		// Queued messages 0 and 1 on the scroll handler are cancelled before the drop is placed.
		autoScrollHandler.removeMessages(0);
		autoScrollHandler.removeMessages(1);

		if (isDraggingOwnItem()) {
			// An item from this page is dropped by the helper against the drag source view, then
			// unmarked.
			boolean success = dragHelper.drop(item.x, item.y, item.xOffset,
					item.yOffset, dragController.getDragSourceView());
			if (success) {

			}

			dragItem.setSelected(false);
		} else {
			// If it comes from another folder, remove it from that folder
			if (item.tag instanceof DesktopItem) {
				// If the item came from another WorkspaceHost and is not a same-category item, it
				// is removed from that host first.
				if (item.target instanceof WorkspaceHost && !canAcceptDrop(item.tag)) {
					((WorkspaceHost) item.target).removeItem((DesktopItem) item.tag);
				}

				DesktopItem modelItem;
				// A LinkItem is converted with toShortcut before it enters this folder.
				if (item.tag instanceof LinkItem) {
					modelItem = ((LinkItem) item.tag).toShortcut();
				} else {
					modelItem = (DesktopItem) item.tag;
				}

				// If we are here, we must be dragging from another view source
				int cellIndex = addItemAt(item.x, item.y, modelItem);

				// The new item's view is hidden in the next refreshItems. The runnable is posted
				// to run after the current message, with the cell index the item was placed at.
				pendingDropId = modelItem.getId();
				dragHelper.reset();
				post(new FolderLayoutRunnable(this, item, cellIndex));
			}

			// Same-category items are unmarked here.
			if (canAcceptDrop(item.tag)) {
				((DesktopItem) item.tag).setSelected(false);
			}

		}

		// The own-drag state is cleared for both branches.
		dragIndex = -1;
		dragItem = null;

		setFooterVisible(true);

	}

	@Override
	public void onDragTransition(ItemPosition dragInteractive, DragTarget handler) {

		// In hit-test mode, the helper's pending work and child animations are cancelled and the
		// helper is reset. Auto-scroll also stops when the next target is the DeleteZone.
		if (dragController.isUseHitTest()) {
			cancelDrag();
			dragHelper.reset();
		}

		if (dragController.isUseHitTest() && handler instanceof DeleteZone) {
			autoScrollHandler.stop();
		}
	}

	private boolean canAcceptDrop(Object tag) {
		// The item dragged from this page is not accepted
		if (dragItem == tag) {
			// The result is true only for a selected FolderChild whose container id equals this
			// UserFolder2's id and which is not this page's own dragItem.
			return false;
		}

		if (!(folderModel instanceof UserFolder2)) {
			return false;
		}

		if (!(tag instanceof FolderChild)) {
			return false;
		}

		DesktopItem info = (DesktopItem) tag;

		// If it's in the same category, return true
		if (info.isSelected()) {
			if (info.getLocation().getContainerId() == folderModel.getId()) {
				return true;
			}
		}

		return false;
	}

	private int addItemAt(int x, int y, DesktopItem item) {
		// The nearest position is resolved before the model changes. For example, with
		// getLastPosition() 4 and closest 2, the helper is then told to swap from 5 to 2.
		int closest = dragHelper.resolvePosition(x, y);
		folderModel.replace(item);

		// put it in position
		dragHelper.onSwapped(dragHelper.getLastPosition() + 1, closest);

		return closest;
	}

	/**
	 * Only UserFolder2 and LinkedFolder models count as folder sources for the delete-when-empty
	 * handling.
	 */
	boolean isFolderSource() {
		return (folderModel instanceof UserFolder2)
				|| (folderModel instanceof LinkedFolder);
	}

	// Stops the helper and clears the animations of the grid's children
	private void cancelDrag() {
		dragHelper.cancelPending();

		final int N = gridView.getChildCount();
		for (int i = 0; i < N; i++) {
			final View v = gridView.getChildAt(i);
			v.clearAnimation();
		}
	}

	// Rebuilds the item views; unless restoring, existing views are reused by
	// item id.
	public void refreshItems(boolean restore) {
		// The grid's views are copied, and unless restoring, they are indexed by item id. With
		// restore, the map stays empty, so every item gets a new view.
		final ArrayList<View> items = new ArrayList<View>(gridView
				.getGridViews());
		final LongSparseArray<View> virtualItems = new LongSparseArray<View>(items.size());

		if (!restore) {
			for (View item : items) {
				item.clearAnimation();

				// Every grid view, the footer included, must carry a DesktopItem tag, so the
				// footer view can be reused by its id below.
				virtualItems.put(
						((DesktopItem) item.getTag()).getId(), item);
			}
		}

		items.clear();

		View item = null;
		// Views follow the model's order; a reused view only gets its sort key updated.
		for (DesktopItem info : (List<DesktopItem>) folderModel.getItems()) {
			item = virtualItems.get(info.getId());
			if (item == null) {
				item = createIcon(info);
			} else {

				if ((item instanceof IconView)) {
					((IconView) item).setValue(info.getSortKey());
				}

			}

			// Hide the item that was just dropped
			if (info.getId() == pendingDropId) {
				item.setVisibility(View.INVISIBLE);
				pendingDropId = -1L;
			}

			items.add(item);

		}

		// The footer view is appended last, reused when present.
		item = virtualItems.get(footerItem.getId());
		if (item == null) {
			item = createIcon(footerItem);

		}

		items.add(item);
		gridView.setTopViews(items);

	}

	public void resetScroll() {
		// This scrolls the grid back to its origin.
		gridView.scrollTo(0, 0);
	}

	@Override
	public boolean hasComponent(ComponentName componentName) {
		// This is true when the launcher finds the component among its new apps.
		return launcher.findNewApp(componentName) != null;
	}

	@Override
	public boolean bindItem(final DesktopItem item, final Object source) {
		// null or non-FolderChild sources are rejected.
		if (source == null || !(source instanceof FolderChild)) {
			// Rejected
			return false;
		} else if (folderPendingDelete) {
			// While the folder is pending delete, the tile takes the folder's place. When the
			// folder's container id is -100, the tile is added to the workspace view at the
			// folder's screen, rank and cellX. When it is -101, the dockbar drops the folder, the
			// tile is added at its rank and the database is updated. This branch returns false.
			FolderChild tile = (FolderChild) source;

			if (folderModel.getLocation().getContainerId() == -100L) {
				launcher.getWorkspaceView().addItemAt((ListItem) tile, folderModel
						.getLocation().getScreen(), folderModel.getLocation().getRank(), folderModel
						.getLocation().getCellX());
			} else if (folderModel.getLocation().getContainerId() == -101L) {
				launcher.getDockbar().removeFolder((UserFolder2) folderModel);

				launcher.getDockbar().addItemAt(folderModel.getLocation().getRank(),
						(ListItem) tile);

				FolderUtils.moveItemInDatabase(getContext(),
						(ListItem) tile,
						-101L, 0,
						folderModel.getLocation().getRank(), 0);
			}
			return false;
		} else {
			// Only a UserFolder2 model is changed, but this branch returns true either way.
			if (folderModel instanceof UserFolder2) {
				FolderChild tile = (FolderChild) source;

				// The tile takes the replaced item's rank and this folder's id before the item is
				// deleted.
				tile.getLocation().setRank(item.getLocation().getRank());
				tile.getLocation().setContainerId(
						folderModel.getId());

				folderModel.remove(item);
				// Added and written to the database only once; the database write is for ListItem
				// only.
				if (!folderModel.hasMatchingItem(tile)) {
					folderModel.add(tile);

					if (tile instanceof ListItem) {
						// add to DB (if possible).
						FolderUtils.addItemToDatabase(launcher,
								(ListItem) tile,
								folderModel.getId(), 0,
								tile.getLocation().getRank(), tile.getLocation().getCellX());
					}
				}
			}

		}
		return true;
	}

	@Override
	public ItemGroup getFolder() {
		return folderModel;
	}

	@Override
	public void onStateChanged(boolean left, boolean right) {
		// The edge handles are updated only while no drag is in progress.
		if (!dragController.isDragging()) {
			leftHandle.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
			rightHandle.setVisibility(right ? View.VISIBLE : View.INVISIBLE);
		}

	}

	// Shows or hides the footer item, the last view of the grid
	private void setFooterVisible(boolean visible) {
		// The footer is toggled only when the page is locked and not dragging, and only if the
		// last grid view is tagged with the footer item.
		if (!isLocked() || isDragging()) {
			return;
		}

		final ArrayList<View> items = gridView.getGridViews();
		final int count = items.size();

		if (count > 0) {
			final View footer = items.get(count - 1);
			if (footer == null) {
				return;
			}

			if ((footer.getTag() instanceof FolderFooterItem)) {
				footer.setVisibility(visible ? View.VISIBLE : View.GONE);
			}

		}

	}
}
