/*
 * A folder icon that paints small previews of its group's items over the folder background and
 * takes part in drag and drop. create inflates the view and links it with its ItemGroup in both
 * directions. During a drag, onDragEnter highlights the icon and may post a delayed message 1 on
 * the shared handler. acceptDrop vets the dragged item, and bindIcon moves it into the group and
 * persists it. onDropAccepted then cancels that timer and animates the drag image into the item's
 * slot. The locked flag, set between onDragStart and onDragEnd, makes the drop and enter paths
 * refuse. folderOpen and previewScale are set by showAt and setPreviewScale and change how
 * drawItems lays out slots.
 */
package com.calmetor.launcher.main.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

import unnamed.AnimFlags;
import unnamed.AppContext;
import unnamed.AppShortcut;
import unnamed.BitmapUtil;
import unnamed.AppContext.CellLayout;
import unnamed.ClickCallback;
import unnamed.ConfirmClickListener;
import unnamed.DesktopItem;
import unnamed.DialogUtils;
import unnamed.DragSourceWrapper;
import unnamed.DragTarget;
import unnamed.DragView;
import unnamed.FinishAwareHandler;
import unnamed.FolderAnimator;
import unnamed.FolderChild;
import unnamed.FolderIconBinder;
import unnamed.FolderIconHandler;
import unnamed.FolderUtils;
import unnamed.IconCache;
import unnamed.IconContainer;
import unnamed.ItemGroup;
import unnamed.ItemPosition;
import unnamed.LinkItem;
import unnamed.ListItem;
import unnamed.LocaleUtils;
import unnamed.ToastUtils;
import unnamed.TipStyle;
import unnamed.UserFolder2;
import unnamed.ViewUtils;
import unnamed.WorkspaceHost;
import unnamed.AnimationCallback;

@SuppressWarnings("rawtypes")
public class UserFolderIcon extends IconView implements IconContainer,
		DragSourceWrapper, AnimationCallback, DragTarget {

	private IconCache iconCache;

	private CellLayout cellLayout;

	/**
	 * Group whose items are drawn; create also registers this view with it through setStore.
	 */
	public ItemGroup info;
	public Launcher launcher;

	/**
	 * True from onDragStart to onDragEnd; while set, acceptDrop and completeDrop return false, and
	 * onDragEnter and onDragTransition do nothing.
	 */
	private boolean locked = false;
	/**
	 * Set by showAt and cleared by onDragCleared; it gates setPreviewScale and the scaled slot
	 * layout in drawItems.
	 */
	private boolean folderOpen;

	private float previewScale;

	/**
	 * Created lazily in animateDropTo; drawItems skips items it is animating so they are not
	 * painted twice.
	 */
	private FolderAnimator animator;

	/**
	 * Stored by acceptDrop(src, binder); told about updates in clearState, where it is then
	 * dropped, and in onDragCleared, where it is kept.
	 */
	private FolderIconBinder listener;

	private Rect tmpRect;

	/**
	 * Message code 1 on this handler is the delayed folder-open timer.
	 */
	private FinishAwareHandler handler = new FolderIconHandler(this);

	public UserFolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		tmpRect = new Rect();
		AppContext appContext = AppContext.getInstance(context);
		cellLayout = appContext.cellLayout;
		iconCache = IconCache.getInstance(context);
	}

	@Override
	public void applyTheme(ClickCallback callback) {
		super.applyTheme(callback);
		invalidateState();
	}

	public static FinishAwareHandler getHandler(UserFolderIcon icon) {
		return icon.handler;
	}

	public static UserFolderIcon create(Launcher launcher, ViewGroup group,
			ItemGroup<?, UserFolderIcon> info) {

		// The b2 layout root must be a UserFolderIcon, or this cast throws ClassCastException.
		UserFolderIcon folderIcon = (UserFolderIcon) LayoutInflater.from(
				launcher).inflate(R.layout.b2, group, false);
		folderIcon.info = info;
		folderIcon.launcher = launcher;
		folderIcon.setIcon(IconCache.getInstance(launcher).getFolderIcon());
		folderIcon.setText(info.getKey());
		folderIcon.setTag(info);

		if (info instanceof UserFolder2) {
			folderIcon.setOnClickListener(launcher.getWorkspaceView().clickListener);
		}
		info.setStore(folderIcon);
		folderIcon.setValue(info.getSortKey());
		return folderIcon;
	}

	/**
	 * Draws items in list order into successive slots, stopping after CellLayout.maxItems drawn.
	 * max counts only drawn slots, so a skipped item leaves no gap: if item 0 is null, item 1 goes
	 * into slot 0.
	 */
	private void drawItems(Canvas canvas, int offsetX, int offsetY,
			boolean preview) {
		if (preview && info.isAttached()) {
			return;
		}
		int n = info.getItems().size();
		int max = 0;
		for (int i = 0; i < n && max < CellLayout.maxItems; i++) {

			DesktopItem item = (DesktopItem) info.getItems().get(i);
			if (item == null) {
				continue;
			}

			// Items currently selected, such as one being dragged out, are left out of the
			// preview.
			if (item.isSelected() && preview && !info.isAttached()) {
				continue;
			}
			if ((animator != null) && animator.isAnimating(item)) {
				continue;
			}
			Drawable drawable = item.getDrawable(iconCache);
			Bitmap bmp = BitmapUtil.drawableToBitmap(drawable);
			if (!BitmapUtil.isUsable(bmp)) {
				continue;
			}
			cellLayout.getItemRect(max++, tmpRect);
			// While open, the slot rect is replaced by the folder rect scaled by 1 -
			// previewScale*(folderW - slotW)/folderW. With folderW 100, slotW 40 and scale 0.5 the
			// factor is 0.7, giving width 70. At scale 1 it shrinks to the slot width, and its
			// origin is the slot origin times previewScale.
			if (folderOpen) {
				scratchRect.set(tmpRect);
				cellLayout.getFolderRect(tmpRect);
				tmpRect.scale(1.0f - ((previewScale * (tmpRect.width() - scratchRect
						.width())) / tmpRect.width()));
				tmpRect.offsetTo((int) (scratchRect.left * previewScale),
						(int) (scratchRect.top * previewScale));
			}
			tmpRect.offset(offsetX, offsetY);

			canvas.drawBitmap(bmp, null, tmpRect, paint);
		}
	}

	private final int[] tmpLocation = new int[2];

	/**
	 * Merges only when both the current and the new group are UserFolder2; otherwise nothing
	 * happens.
	 */
	public static void bindInfo(UserFolderIcon icon, ItemGroup info) {
		icon.onInfoReplaced(info);
	}

	private void onInfoReplaced(ItemGroup info) {
		if (this.info instanceof UserFolder2 && info instanceof UserFolder2) {
			launcher.mergeFolders((UserFolder2) info, (UserFolder2) this.info);
			invalidate();
		}
	}

	private void setListener(FolderIconBinder listener) {
		this.listener = listener;
	}

	/**
	 * Works out the drag image's target rect in screen coordinates, then starts the animator on
	 * it. With a null rect, the slot is destItem's index, or the end of the list if absent. For
	 * example, a new item in a 3-item group targets slot 3. A slot at or past maxItems collapses
	 * to an empty rect at the layout's center.
	 */
	private void animateDropTo(DragView dragView, DesktopItem destItem,
			Rect rect) {
		int[] loc = tmpLocation;
		if (rect == null) {
			rect = scratchRect;
			int index = info.indexOf(destItem);
			if (index < 0) {
				index = info.getItems().size();
			}
			if (index >= CellLayout.maxItems) {
				loc[0] = cellLayout.width >> 1;
				loc[1] = cellLayout.height >> 1;
				rect.set(loc[0], loc[1], loc[0], loc[1]);
			} else {
				cellLayout.getItemRect(index, rect);
			}
			// When the group is visible, the target is the dockbar view tagged with it. The icon
			// box is its padded area: with the tall ratio, a 100x150 box exceeds 1.2, so offsetY =
			// (150 - 120)/2 = 15. A 100x110 box narrows to width 110/1.2 ≈ 91.7.
			if (info.isVisible())
			{
				View toView = launcher.getDockbar().findViewWithTag(info);
				toView.getLocationOnScreen(loc);
				float vw = toView.getWidth() - toView.getPaddingLeft()
						- toView.getPaddingRight();
				float vh = toView.getHeight() - toView.getPaddingTop()
						- toView.getPaddingBottom();
				float offsetY;

				if (AnimFlags.useTallIconRatio) {
					if (vh / vw > 1.2f) {
						offsetY = (vh - vw * 1.2f) / 2.0f;
					} else {
						vw = vh / 1.2f;
						offsetY = 0.0f;
					}
				} else {
					vw = Math.min(vw, vh);
					offsetY = 0.0f;
				}
				loc[0] = (int) (loc[0] + (toView.getWidth() - vw) / 2.0f);
				loc[1] = (int) (offsetY + toView.getPaddingTop() + loc[1]);
				// Shrinks the slot rect from cell-layout width to the on-screen icon width.
				rect.scale(vw / cellLayout.width);
				rect.offset(loc[0], loc[1]);
			} else {
				// Otherwise the cell layout is centered horizontally in this view, below its top
				// padding.
				this.getLocationOnScreen(loc);
				loc[0] += (getWidth() - cellLayout.width) >> 1;
				loc[1] += mPaddingTop;
				rect.offset(loc[0], loc[1]);
			}
		}

		// This also runs for a rect passed in by showAt. The rect's corner is mapped through the
		// workspace to the screen, and its size scaled by the workspace scale, with 0 treated as
		// 1.
		if (this.info instanceof UserFolder2 && !info.isVisible()) {
			loc[0] = rect.left;
			loc[1] = rect.top;
			launcher.getWorkspaceView().mapToScreen(loc);
			float s = launcher.getWorkspaceView().getScale();
			if (s == 0) {
				s = 1.0f;
			}
			if (s != 1) {
				rect.scale(s);
			}
			rect.offsetTo(loc[0], loc[1]);
		}

		if (animator == null) {
			animator = new FolderAnimator(this);
		}
		int w = cellLayout.width;
		int h = getPaddingTop();

		dragView.setDragSize(h, w);
		// The drag state is marked as taken over (the drag image is not dismissed) before the
		// animation starts.
		launcher.getDataModelInfo().getDragState().dirty = true;
		animator.start(dragView, destItem, rect);
	}

	/**
	 * Whether the group already holds the same app or widget.
	 */
	private boolean containsItem(DesktopItem item) {
		return info.hasMatchingItem(item);
	}

	/**
	 * Returns false when there is no dragged item or a drag from this icon is under way; otherwise
	 * deselects the item and animates the drag image toward its slot.
	 */
	private final boolean completeDrop(ItemPosition src) {
		DesktopItem si = (DesktopItem) src.tag;
		if (si == null) {
			return false;
		}
		if (locked) {
			return false;
		}
		si.setSelected(false);
		animateDropTo(src.owner, si, null);
		invalidate();
		return true;
	}

	private void cancelOpenTimer() {
		handler.removeMessages(1);
	}

	/**
	 * Any pending timer is removed first, so at most one open timer waits, firing after 1500 ms.
	 */
	private void scheduleOpenTimer() {
		handler.removeMessages(1);
		Message msg = LocaleUtils.obtainMessage(handler, 1, null, null);
		handler.sendMessageDelayed(msg, 1500);
	}

	@Override
	public void setPreviewScale(float scale) {
		if (folderOpen) {
			this.previewScale = scale;
			invalidate();
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		drawItems(canvas, iconOffsetX, iconOffsetY, true);
	}

	/**
	 * Group drops only raise a confirm dialog whose listener serves both buttons; nothing moves
	 * here. A FolderChild is taken off a workspace host, appended, and persisted. A LinkItem
	 * becomes a shortcut only when the group is a UserFolder2. Any other item is just animated in.
	 */
	@Override
	public void bindIcon(ItemPosition src) {
		if (src.tag instanceof ItemGroup) {
			ItemGroup group = (ItemGroup) src.tag;
			ConfirmClickListener translateItemClickListener = new ConfirmClickListener(
					this, group);
			DialogUtils.showConfirmDialog(
					getContext(),
					getContext().getString(R.string.af),
					getContext().getString(R.string.bx,
							group.getKey(), this.info.getKey()),
					getContext().getString(R.string.gd),
					translateItemClickListener,
					getContext().getString(R.string.ge),
					translateItemClickListener);
			return;
		}

		DesktopItem item = (DesktopItem) src.tag;
		if (item instanceof FolderChild) {
			if (src.target instanceof WorkspaceHost) {
				((WorkspaceHost) src.target).removeItem(item);
			}

			((UserFolder2) info).appendItem((FolderChild) item);

			FolderUtils.moveItemToFolder(launcher, (ListItem) item, info.getId());

			onDropAccepted(src, item);

		} else if (item instanceof LinkItem) {
			if (this.info instanceof UserFolder2) {
				AppShortcut appShortcut = ((LinkItem) item)
						.toShortcut();
				this.info.add(appShortcut);
				onDropAccepted(src, appShortcut);

				FolderUtils.moveItemToFolder(launcher, appShortcut, info.getId());
			}
		} else {
			onDropAccepted(src, item);
		}
		item.setSelected(false);

		invalidate();
	}

	/**
	 * The open timer is cancelled before completing, so a pending open cannot fire after the drop.
	 */
	public void onDropAccepted(ItemPosition src, DesktopItem item) {
		if (getParent() != null) {
			resetState();
		}
		cancelOpenTimer();
		completeDrop(src);
	}

	@Override
	public void onDragTransition(ItemPosition src, DragTarget target) {
		if (!locked) {
			hidePreview();
			src.owner.onExitFolder();
			handler.removeMessages(1);
		}
	}

	/**
	 * Needs at least two items. It shifts loc, which the caller's array sees, from center to left
	 * edge and below the top padding, then animates toward slot 1. For example, loc (300, 200)
	 * with width 80 and padding 10 becomes (260, 210).
	 */
	public void showAt(ItemPosition src, int[] loc) {
		if (info.getItems().size() < 2) {
			return;
		}

		loc[0] = (loc[0] - (cellLayout.width >> 1));
		loc[1] = (loc[1] + getPaddingTop());
		cellLayout.getItemRect(1, scratchRect);
		scratchRect.offset(loc[0], loc[1]);

		// Animates towards the slot-1 rect. The size check above rules out groups with fewer than
		// two items.
		animateDropTo(src.owner, (FolderChild) info.getItems().get(1), scratchRect);

		folderOpen = true;

		invalidate();
	}

	protected boolean isForeignItem(DesktopItem item) {
		return item.getContainerId() != info.getId();
	}

	/**
	 * The binder is stored even when the drop is refused.
	 */
	@Override
	public boolean acceptDrop(ItemPosition src, FolderIconBinder iconBinder) {
		boolean ret = acceptDrop(src);
		this.setListener(iconBinder);
		return ret;
	}

	/**
	 * If a drag from this icon is still under way, the folder is also removed from the launcher.
	 */
	@Override
	public void clearState() {
		resetState();
		setShowImageOnly(false);
		invalidate();
		postInvalidate();
		this.destroyDrawingCache();
		if (locked) {
			launcher.removeFolder((UserFolder2) info, false, true);
		}

		if (listener != null) {
			listener.onFolderIconUpdated(this);
			setListener(null);
		}
	}

	/**
	 * Requires a UserFolder2 group. Shows the NEW tip when any unlaunched, unselected shortcut's
	 * component is reported new by the launcher.
	 */
	@Override
	protected void drawOverlay(Canvas canvas) {
		boolean newFound = false;
		for (DesktopItem item : ((UserFolder2) info).getItems()) {
			if (item instanceof AppShortcut) {
				if ((!(((AppShortcut) item).isLaunched())) && (!item.isSelected())) {
					newFound |= (launcher
							.findNewApp(((AppShortcut) item)
									.getComponentName()) != null);
				}
			}
		}

		if (newFound) {
			showTip(TipStyle.TIP_NEW, false);
		} else {
			clearTip(false);
		}

		drawItems(canvas, iconOffsetX, iconOffsetY, true);
	}

	/**
	 * Highlights and signals the drag owner only when the group already contains the dragged tag.
	 * The open timer is posted only if canAccept also passes.
	 */
	@Override
	public void onDragEnter(ItemPosition src) {
		if (locked) {
			return;
		}

		if (info.contains(src.tag)) {
			showPreview();
			src.owner.onEnterFolder();
			if (canAccept(src.tag)) {
				scheduleOpenTimer();
			}
		}
	}

	/**
	 * Accepts removable items that either already belong to this group or have no matching item in
	 * it. A removable item from elsewhere whose app is already present is refused.
	 */
	public boolean canAccept(Object tag) {
		if (tag instanceof DesktopItem) {
			DesktopItem item = (DesktopItem) tag;

			if (!item.isRemovable()) {
				return false;
			} else {
				if (!isForeignItem(item)
						|| (isForeignItem(item) && (!containsItem(item)))) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public View getView() {
		return this.getIcon();
	}

	@Override
	public void onDragOver(ItemPosition src) {
	}

	/**
	 * Draws onto a mutable ARGB_8888 copy, so the cached folder bitmap is left untouched.
	 */
	public Drawable getIconDrawable(boolean preview) {
		Bitmap b = IconCache.getInstance(mContext).getFolderIcon()
				.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(b);
		prepareDrawing();
		drawItems(c, 0, 0, preview);
		return new BitmapDrawable(this.getResources(), b);
	}

	/**
	 * Checks run in order: locked, attached, group (accepted at once), non-item, duplicate,
	 * non-removable. Non-items and non-removable items share one toast, and duplicates get
	 * another.
	 */
	@Override
	public boolean acceptDrop(ItemPosition src) {
		if (locked) {
			return false;
		}
		if (info.isAttached()) {
			return false;
		}

		boolean preDrop = true;
		if (src.tag instanceof ItemGroup) {
			return preDrop;
		}

		if (!(src.tag instanceof DesktopItem)) {
			ToastUtils.showToast(launcher, R.string.co);
			return false;
		}

		DesktopItem item = (DesktopItem) src.tag;

		if (containsItem(item)) {
			ToastUtils.showToast(launcher, R.string.cn);
			return false;
		}

		preDrop = item.isRemovable();
		if (!preDrop) {
			ToastUtils.showToast(launcher, R.string.co);
		}

		return preDrop;
	}

	@Override
	public final void onDragStart() {
		locked = true;
	}

	@Override
	public final void onDragEnd() {
		locked = false;
	}

	@Override
	public IconView getIcon() {
		return this;
	}

	/**
	 * Unlike clearState, leaves the view in image-only mode and notifies no listener.
	 */
	@Override
	public void refresh() {
		resetState();
		setShowImageOnly(true);
		invalidate();
	}

	@Override
	public View getTargetView() {
		return this;
	}

	@Override
	public void invalidateState() {
		setIcon(IconCache.getInstance(mContext).getFolderIcon());
		this.destroyDrawingCache();
		invalidate();
	}

	/**
	 * Ends the open state, clears the launcher's drag view, and asks the binder to rebind while
	 * keeping it.
	 */
	@Override
	public void onDragCleared() {
		folderOpen = false;
		invalidate();
		launcher.getDataModelInfo().setDragView((DragView) null);

		if (listener != null) {
			listener.bindFolderIcon(this);
		}
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	protected boolean canShowBadge() {
		return !ViewUtils.isBadgeHidden(this);
	}

	@Override
	protected boolean isPreviewMode() {
		return true;
	}

	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * Field initializers run before the constructor body, so paint already exists when the
	 * constructor configures it.
	 */
	protected Paint paint = new Paint();

	public void showPreview() {
		setHighlighted(true);
	}

	public void hidePreview() {
		setHighlighted(false);
	}

	public Drawable getPreviewDrawable() {
		return getIconDrawable(true);
	}

}
