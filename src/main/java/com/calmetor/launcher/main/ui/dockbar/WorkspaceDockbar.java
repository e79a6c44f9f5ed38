/*
 * Shows a dock of at most six slots whose child views stand for app shortcuts, folders and action
 * shortcuts, and lets the user drag items out of it, into it and between its slots. Items are
 * bound from a list sorted into slot order, and each slot index is saved with container id -101
 * whenever it changes. A long press takes the pressed view out, starts a drag and leaves a
 * placeholder view in its slot. onDragEnter and onDragOver pass the nearest slot found by
 * findClosestSlot to placeDraggedItem, which moves or inserts the placeholder, highlights a slot
 * to be replaced, or hovers an accepting folder. onDragTransition captures that state, acceptDrop
 * checks it, and bindIcon applies it through handleDrop and then resets it. onDropCompleted puts
 * the long-pressed view back when it was not taken.
 */
package com.calmetor.launcher.main.ui.dockbar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.features.folder.IntegrateFolderPage;
import com.calmetor.launcher.features.folder.UserFolder;
import com.calmetor.launcher.main.ui.components.IconView;
import com.calmetor.launcher.main.ui.components.Shortcut;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.workspace.DeleteZone;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AnimFlags;
import unnamed.AppShortcut;
import unnamed.BadgeKey;
import unnamed.BadgeType;
import unnamed.BaseItem2;
import unnamed.BaseSettingItem;
import unnamed.CellXComparator;
import unnamed.ClickCallback;
import unnamed.ClockWidget;
import unnamed.ContainerInvalidator;
import unnamed.DesktopItem;
import unnamed.DockbarAnimationListener;
import unnamed.DockbarCallbackAdapter;
import unnamed.DockbarHandler;
import unnamed.DockbarIconBinder;
import unnamed.DockbarIconView;
import unnamed.DockbarLayout;
import unnamed.DockbarTouchHelper;
import unnamed.DragController;
import unnamed.DragTarget;
import unnamed.DragView;
import unnamed.DropTarget2;
import unnamed.ErrorLogger;
import unnamed.FinishAwareHandler;
import unnamed.FolderAnimator;
import unnamed.FolderChild;
import unnamed.FolderIconBinder;
import unnamed.FolderUtils;
import unnamed.IconCache;
import unnamed.IconContainer;
import unnamed.Invalidatable;
import unnamed.ItemFilter;
import unnamed.ItemGroup;
import unnamed.ItemIconProvider;
import unnamed.ItemPosition;
import unnamed.ItemSource;
import unnamed.LauncherModel2;
import unnamed.LauncherPreferences;
import unnamed.LifecycleListener;
import unnamed.LinkItem;
import unnamed.ListItem;
import unnamed.ParabolicTranslateAnimation;
import unnamed.ShortcutItem3;
import unnamed.ShowViewAction;
import unnamed.StartStopListener;
import unnamed.TaskManagerView;
import unnamed.ThrowTranslateAnimation;
import unnamed.ToastUtils;
import unnamed.TouchAwareWidget;
import unnamed.UserFolder2;
import unnamed.ViewUtils;
import unnamed.WorkItem;
import unnamed.WorkspaceHost;

public class WorkspaceDockbar extends DockbarLayout implements StartStopListener, View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, DragTarget, DropTarget2 {

    /**
     * Static, so every dock instance shares it; the constructor sets it from the hide-label
     * preference and setShowLabels flips it.
     */
    public static boolean showLabels;
    /**
     * Picks the drop animation: a view animation on Honeycomb and later, otherwise a
     * FolderAnimator moving toward the recorded slot rectangle.
     */
    private static final boolean isHoneycombOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * 0 turns off the drop animation, 1 uses a parabolic translation and 2 a thrown one; other
     * values also give no animation.
     */
    private static int animationType = 1;
    /**
     * Sorts bound items into slot order before bindItemList renumbers their cellX values.
     */
    private static final Comparator<ListItem> ITEM_ORDER = new CellXComparator();

    /**
     * Message what 1 carries a folder view to open after a delay; cancelFolderOpen and
     * activateFolder remove it.
     */
    private final FinishAwareHandler handler;
    private final Drawable highlightDrawable; // placeholder/hover highlight drawable
    private final int[] locationBuffer = new int[2]; // reusable 2-int buffer: [x, y] screen coords
    private final int[] dropResultBuffer = new int[3]; // [position, side, distance percent] from findClosestSlot

    private DockbarTouchHelper touchHelper; // handles all drag/touch logic
    private DragController dragController;

    /**
     * Set only on Honeycomb and later; the next getDrawingCache call turns caching off through
     * ViewUtils and then clears the flag.
     */
    private boolean cacheDirty = false;
    /**
     * While true, getDrawingCache returns null instead of a cached bitmap.
     */
    private boolean drawingCacheDisabled = false;
    /**
     * One entry per slot, so it assumes at most six children; dispatchDraw fills it and
     * getChildDrawingOrder reads it.
     */
    private final int[] drawingOrder = new int[6];
    /**
     * Set by captureDragState and cleared by resetDragState; together with an accepting folder
     * slot it marks that the drop may go into that folder.
     */
    private boolean dragInProgress = false;

    /**
     * The child at hoverIndex when the state was captured; handleDrop moves or removes it
     * depending on where the drop lands.
     */
    private View dragView;
    private Object dragTag;
    private int dragIndex;

    /**
     * Built in onAttachedToWindow on Honeycomb and later; dispatchDraw asks it to invalidate the
     * container while a drop animation runs.
     */
    private Invalidatable dockAnimator;
    private final LifecycleListener dragCallback;

    /**
     * Non-null only while a drop into a dock folder is possible; dispatchDrop hands it to the
     * folder store's acceptDrop.
     */
    private FolderIconBinder iconBinder;

    /**
     * A DockbarIconView showing highlightDrawable; while attached it holds the slot a drop would
     * take, and animateReorder does not slide it.
     */
    private final ImageView placeholderView;

    private int placeholderIndex; // placeholder index captured when the drag left, -1 = absent
    /**
     * Screen bounds and centre of the placeholder, recorded by updatePlaceholderBounds just before
     * it is removed; a centre of Integer.MIN_VALUE means no bounds were recorded and the drop
     * animation is skipped.
     */
    private int placeholderLeft, placeholderTop, placeholderWidth, placeholderHeight, placeholderCenterX, placeholderCenterY;
    // Preserve exact placeholder and target slot bounds for drop animation.
    private int sourceLeft, sourceTop, sourceWidth, sourceHeight, sourceCenterX, sourceCenterY;
    /**
     * Screen point the drop started from, taken from the drag position's cellX and cellY;
     * animateViewTo measures the start offset from it.
     */
    private int dragOriginX, dragOriginY;
    /**
     * Passed through to the drop animations and to FolderAnimator as their pivot.
     */
    public float pivotX, pivotY;
    /**
     * The view given the drop animation; dispatchDraw draws it after all other children.
     */
    public View animatingView;

    /**
     * Captured index, tag and view of the child whose background is highlightDrawable, meaning the
     * item a drop would replace in a full dock; -1 when none.
     */
    private int highlightIndex;
    private Object highlightTag;
    private View highlightView;

    /**
     * Last slot returned by placeDraggedItem; setHoverIndex acts only when the slot changes.
     * hoverView is the folder view currently scaled up as a drop hint.
     */
    private int hoverIndex;
    private View hoverView;
    /**
     * Slot, view and tag of the item taken out by a long press; onDropCompleted puts the view back
     * at this slot or drops it, then resets all three.
     */
    private int longPressIndex;
    private Object longPressTag;
    private View longPressView;
    /**
     * Set when the drag moves on while a dock folder could take it; resetDragState then records
     * and removes the placeholder unless the folder took the drop.
     */
    private boolean placeholderPending;

    private final IconCache iconCache;

    /**
     * Set by dispatchDrop when a folder store accepts the item; cleared on drag enter, on long
     * press and when the drop completes.
     */
    private boolean dropHandled;

    /**
     * Only Honeycomb and later mark the cache dirty, so older releases keep their cached bitmap.
     */
    private void markCacheDirty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cacheDirty = true;
        }
    }

    /**
     * Rebuilds the drawing cache unless AnimFlags holds caching off or deferred.
     */
    private void cacheDrawingIfAllowed() {
        if (!AnimFlags.cacheDisabled && !AnimFlags.cacheDeferred) {
            getDrawingCache(true);
        }
    }

    /**
     * Turns the nearest slot into a dock change and returns the slot used as the hover index. The
     * slot is clamped to 0..childCount, so -1 from an empty dock becomes 0. Over an accepting
     * folder (closestResult[0] == 0) the folder is hovered and nothing moves; otherwise the
     * placeholder is inserted if the dock has room, moved if it is present, or, in a full dock,
     * slot j is highlighted as the item to replace.
     */
    private int placeDraggedItem(int slot, ItemPosition info, int[] closestResult) {
        boolean swap = false;
        int j = (slot < 0) ? 0 : slot;
        if (j > getChildCount()) {
            j = getChildCount();
        }
        boolean isOverGroup = j >= 0 && j < getChildCount() && closestResult[0] == 0 && canDropOnFolder(getChildAt(j).getTag(), info.tag);
        int slotInGroup;
        // Over a folder, the drag still goes beside it when it points away from the neighbouring placeholder.
        boolean dropOnGroup = !(isOverGroup && (slotInGroup = indexOfPlaceholder()) >= 0 && closestResult[2] > 33
                && (slotInGroup > j && closestResult[1] == 1 || slotInGroup < j && closestResult[1] == 2));
        // Worked case: folder at slot 2, placeholder at 4, drag 40% of the half-width left of the
        // folder's centre gives {0, 1, 40}; 4 > 2, side 1 and 40 > 33, so dropOnGroup is false and
        // the placeholder moves instead of the folder being hovered.
        if (isOverGroup && dropOnGroup) {
            if (!hasPlaceholder()) {
                removeHighlightBackgrounds();
            }
            // The existing placeholder is kept; only a stale highlight is cleared so the folder
            // alone shows as the target.
            return j;
        }
        boolean move;
        // With the placeholder already beside the target on the side the drag points to, nothing
        // moves; this stops the placeholder from swapping back and forth.
        int mode = indexOfPlaceholder();
        if (mode >= 0) {
            // Example: placeholder at 1 and drag before child 2 (closestResult[0] == 1) gives j ==
            // mode + 1, so move is false and 2 is returned unchanged.
            move = !(j == mode + 1 && (closestResult[0] == 1 || closestResult[1] == 1));
            if (j + 1 == mode && (closestResult[0] == 2 || closestResult[1] == 2)) {
                move = false;
            }
        } else {
            move = true;
        }
        if (!move) {
            return j;
        }
        // Room for another child and no placeholder yet: it is inserted, after child j when the
        // drag is past that child. Example: 4 children, drag beyond the far edge of child 3 gives
        // {2, -1, ..}, j becomes 4 and the placeholder is appended.
        if (getChildCount() < 6 && !hasPlaceholder()) {
            if (closestResult[0] == 2 || closestResult[1] == 2) {
                j++;
            }
            placePlaceholder(j, true);
            if (indexOfHighlight() >= 0) {
                removeHighlightBackgrounds();
            }
            swap = true;
        }
        // A full dock with no placeholder gets a highlight on slot j instead, marking the item the
        // drop would replace.
        if (!swap) {
            if (hasPlaceholder()) {
                if (j != mode) {
                    moveToPlaceholder(j);
                }
            } else {
                updateHoverSlot(j, info);
            }
        }
        return j;
    }

    /**
     * Returns the view's centre along the dock axis in screen coordinates, x when horizontal and y
     * otherwise, and leaves the view's screen origin in loc.
     */
    private int getDragEdgeCoordinate(View v, boolean horizontal, int[] loc, boolean dragging) {
        v.getLocationOnScreen(loc);
        if (horizontal) {
            return loc[0] + v.getWidth() / 2;
        } else {
            return loc[1] + v.getHeight() / 2;
        }
    }

    /**
     * Scans every child for the centre nearest the drag centre along the axis; ties keep the
     * earlier child because the test is strict. closestResult[0] is 1 when the drag centre lies
     * before that child's span, 2 when after it, 0 inside it; when inside, [1] gives the half (1
     * at or before the centre, 2 after) and [2] the distance as a percentage of the half-size.
     * Example: child 100 wide centred at 500, drag centre 530: offset 30 lies within ±50, so {0,
     * 2, 60}.
     */
    private int findClosestSlot(DragView dragView, int[] closestResult, boolean isDragging) {
        int bestIndex = -1;
        int bestLeftRight = -1;
        int leftRight = -1;
        int bestPct = 100;
        int currentOff;
        int bestOff = Integer.MAX_VALUE;
        // An empty dock leaves bestOff at Integer.MAX_VALUE, so -1 is returned with {-1, -1, 100}.
        int slotCount = getChildCount();
        boolean horizontal = AnimFlags.horizontal;
        int dragCenter = getDragEdgeCoordinate(dragView, horizontal, locationBuffer, true);
        int slotIndex;
        for (int child = 0; child < slotCount; child++) {
            View currentChild = getChildAt(child);
            int slotCenter = getDragEdgeCoordinate(currentChild, horizontal, locationBuffer, false);
            currentOff = dragCenter >= slotCenter ? dragCenter - slotCenter : slotCenter - dragCenter;
            if (currentOff < bestOff) {
                int childSize;
                if (horizontal) {
                    childSize = currentChild.getWidth();
                } else {
                    childSize = currentChild.getHeight();
                }
                int childSize2 = childSize / 2;
                if (dragCenter < slotCenter - childSize2) {
                    bestLeftRight = 1;
                    bestIndex = child;
                    leftRight = -1;
                    bestOff = currentOff;
                } else if (dragCenter > slotCenter + childSize2) {
                    bestLeftRight = 2;
                    bestIndex = child;
                    leftRight = -1;
                    bestOff = currentOff;
                } else {
                    bestLeftRight = 0;
                    leftRight = dragCenter <= slotCenter ? 1 : 2;
                    if (childSize2 > 0) {
                        bestPct = (currentOff * 100) / childSize2;
                    } else {
                        bestPct = 100;
                    }
                    bestIndex = child;
                    bestOff = currentOff;
                }
            }
        }
        if (dragCenter < bestOff) {
            slotIndex = -1;
        } else {
            slotIndex = bestIndex;
        }
        closestResult[0] = bestLeftRight;
        closestResult[1] = leftRight;
        closestResult[2] = bestPct;
        return slotIndex;
    }

    /**
     * Builds the dock view for an item by its itemType: 0 and 1 are app shortcuts made by the
     * launcher, 2 a folder icon that is linked back to its folder and registered with the launcher
     * by id, and 5 an action shortcut filled from its widgetInfo. Items that are not ListItem give
     * null; each built view gets this dock as its click listener.
     */
    private View createViewForItem(ItemIconProvider info) {
        View view = null;
        if (info instanceof ListItem) {
            ListItem listItem = (ListItem) info;
            switch (listItem.itemType) {
                case 0: // fall through
                case 1:
                    if (listItem instanceof AppShortcut) {
                        view = launcher.createShortcutView(R.layout.as, null, (AppShortcut) listItem);
                    } else {
                        view = null;
                    }
                    if (!showLabels) {
                        ((Shortcut) view).setText(null);
                    }
                    break;
                case 2:
                    UserFolder2 folderData = (UserFolder2) listItem;
                    UserFolderIcon folderView = UserFolderIcon.create(launcher, null, folderData);
                    view = folderView;
                    folderData.setFolderIcon(folderView);
                    launcher.registerFolderById(Long.valueOf(listItem.id), folderData);
                    if (showLabels) {
                        folderView.setText(folderView.getTitleText());
                    } else {
                        folderView.setText(null);
                    }
                    break;
                case 5:
                    ShortcutItem3 action = (ShortcutItem3) listItem;
                    view = inflate(launcher, R.layout.as, null);
                    // The widgetInfo view is detached from any parent it has before its icon,
                    // value and label are copied onto the shortcut view.
                    if (action.widgetInfo != null) {
                        View widget = action.widgetInfo;
                        if (widget.getParent() instanceof ViewGroup) {
                            ((ViewGroup) widget.getParent()).removeView(widget);
                        }
                        Shortcut shortcutView = (Shortcut) view;
                        shortcutView.setIcon(info.getDrawable(iconCache));
                        if (widget instanceof BaseSettingItem) {
                            shortcutView.setValue(action.getSortKey());
                        }
                        shortcutView.setTag(action);
                        if (showLabels) {
                            shortcutView.setText(action.getLabel());
                        } else {
                            shortcutView.setText(null);
                        }
                    }
                    break;
                default:
                    view = null;
                    break;
            }
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Each view added to the dock, placeholder included, gets this dock as its long-click
     * listener.
     */
    private void addItemView(int index, View view, boolean reorder) {
        addItem(view, index, reorder);
        view.setOnLongClickListener(this);
    }

    /**
     * Clears all highlights, then paints highlightDrawable on slot idx unless that slot is a
     * folder able to take the dragged item; slots outside 0..5 or empty are left plain.
     */
    private void updateHoverSlot(int idx, ItemPosition info) {
        removeHighlightBackgrounds();
        if (idx >= 0 && idx < 6) {
            View slotView = getChildAtSlot(idx);
            if (slotView != null && !canDropOnFolder(slotView.getTag(), info.tag)) {
                View child = getChildAt(idx);
                setViewBackground(child, highlightDrawable);
                child.invalidate();
            }
        }
    }

    /**
     * Inserting the placeholder voids recorded bounds, so a later drop animation does not aim at
     * an old position; hideOriginal also slides the other icons into their new places.
     */
    private void placePlaceholder(int slotIndex, boolean hideOriginal) {
        addItemView(slotIndex, placeholderView, false);
        if (hideOriginal) {
            animateReorder();
        }
        placeholderCenterX = Integer.MIN_VALUE;
        placeholderCenterY = Integer.MIN_VALUE;
    }

    /**
     * Animates the dropped view from the drag origin to its slot over 150 ms; the offset is origin
     * minus target. Example: origin (300, 900) and target (250, 880) start the view 50 px right
     * and 20 px down of its slot. Nothing runs if any of the four coordinates is
     * Integer.MIN_VALUE.
     */
    private void animateViewTo(View view, int targetX, int targetY) {
        if (targetX != Integer.MIN_VALUE && targetY != Integer.MIN_VALUE && dragOriginX != Integer.MIN_VALUE && dragOriginY != Integer.MIN_VALUE) {
            int offsetX = dragOriginX - targetX;
            int offsetY = dragOriginY - targetY;
            if (animationType != 0) {
                Animation animation = null;
                if (animationType == 1) {
                    animation = new ParabolicTranslateAnimation(offsetX, 0.0f, offsetY, 0.0f, pivotX, pivotY);
                } else if (animationType == 2) {
                    animation = new ThrowTranslateAnimation(offsetX, 0.0f, offsetY, 0.0f, pivotX, pivotY);
                }
                if (animation != null) {
                    animatingView = view;
                    animation.setDuration(150L);
                    animation.setAnimationListener(new DockbarAnimationListener(this));
                    view.setAnimation(animation);
                }
            }
        }
    }

    /**
     * When the drawable reports padding, setBackgroundDrawable would take the view's padding from
     * it, so the view's own padding is saved first and put back afterwards; a null drawable just
     * clears the background.
     */
    private void setViewBackground(View view, Drawable bg) {
        if (bg == null) {
            view.setBackgroundDrawable(bg);
            return;
        }
        Rect padding = new Rect();
        boolean hadPadding = bg.getPadding(padding);
        if (hadPadding) {
            padding.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
        view.setBackgroundDrawable(bg);
        if (hadPadding) {
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Fills the shortcut view from its widgetInfo and label; the view is added at the item's cellX
     * only when the launcher accepts the payload for container -101.
     */
    private void bindShortcut(Shortcut view, ShortcutItem3 shortcut) {
        view.setTag(shortcut);
        boolean id = launcher.addItemFromPayload(shortcut.payload, shortcut, -101);
        if (shortcut.widgetInfo != null) {
            view.setIcon(shortcut.widgetInfo.getIcon());
            if (shortcut.widgetInfo instanceof BaseSettingItem) {
                view.setValue(((BaseSettingItem) shortcut.widgetInfo).getSettingsItem().getSettingLabel());
            }
        }
        if (showLabels) {
            view.setText(shortcut.getLabel());
        } else {
            view.setText(null);
        }
        if (id) {
            addItemView(shortcut.cellX, view, true);
        }
    }

    /**
     * Static bridges that let helper objects reach private behaviour of a dock instance.
     */
    public static void clearHighlights(WorkspaceDockbar dockbar) {
        dockbar.clearHighlightState();
    }

    public static void openFolderFor(WorkspaceDockbar dockbar, View view) {
        dockbar.activateFolder(view);
    }

    public static void capturePlaceholderBounds(WorkspaceDockbar dockbar, boolean removePlaceholder) {
        dockbar.updatePlaceholderBounds(removePlaceholder);
    }

    /**
     * When the item moved out of the dock was an app shortcut or an action shortcut, its record is
     * deleted and the receiving host removes the dropped item.
     */
    private void notifyDropped(Object info, ItemIconProvider iconProvider, View view, Object ownerView, WorkspaceHost host) {
        if (ownerView instanceof AppShortcut) {
            AppShortcut app = (AppShortcut) view.getTag();
            FolderUtils.removeFromDatabase(getContext(), app);
            host.removeItem((DesktopItem) info);
        } else if (ownerView instanceof ShortcutItem3) {
            ShortcutItem3 shortcut = (ShortcutItem3) view.getTag();
            FolderUtils.removeFromDatabase(getContext(), shortcut);
            host.removeItem((DesktopItem) info);
        }
    }

    /**
     * When the filter accepts the app shortcut, the model entry is updated, the launcher drops the
     * shortcut, and the dock view and its database record are removed.
     */
    private void launchShortcutOnDrop(AppShortcut app, ItemFilter test, View view) {
        if (test.accept(app)) {
            LauncherModel2 model = (LauncherModel2) launcher.getModelLoader();
            model.updateItem(app, false, false);
            launcher.removeShortcut(app, true);
            removeAndRefresh(view);
            FolderUtils.removeFromDatabase(launcher, app);
        }
    }

    /**
     * Removes the filtered items from the folder; if any went or it is empty, the launcher's open
     * work item is told whether this folder emptied, another folder went, or only its contents
     * changed. An empty folder is then closed and its view and record removed.
     */
    private void openFolderOnDrop(UserFolder2 folder, ItemFilter test, View view) {
        if (folder.removeItems(launcher, test) || !folder.hasItems()) {
            WorkItem workItem = launcher.getWorkItem();
            if (workItem != null) {
                if (!folder.hasItems()) {
                    if (folder == workItem.getFolder()) {
                        workItem.onFolderEmptied();
                    } else {
                        workItem.onOtherFolderRemoved();
                    }
                } else {
                    workItem.refresh();
                }
            }
        }
        if (!folder.hasItems()) {
            launcher.showFolder(folder, true, false);
            removeAndRefresh(view);
            FolderUtils.removeFromDatabase(launcher, folder);
        }
    }

    /**
     * Records the placeholder's screen rectangle and centre as the drop animation target, then
     * takes the placeholder out; it does nothing when the placeholder is not attached. With
     * removePlaceholder set, the remaining icons slide together.
     */
    private void updatePlaceholderBounds(boolean removePlaceholder) {
        if (placeholderView.getParent() != null) {
            placeholderView.getLocationOnScreen(locationBuffer);
            placeholderLeft = locationBuffer[0];
            placeholderTop = locationBuffer[1];
            placeholderWidth = placeholderView.getWidth();
            placeholderHeight = placeholderView.getHeight();
            placeholderCenterX = placeholderLeft + placeholderWidth / 2;
            placeholderCenterY = placeholderTop + placeholderHeight / 2;
            removeAndRefresh(this.placeholderView);
            if (removePlaceholder) {
                animateReorder();
            }
        }
    }

    /**
     * Adds the view at the item's cellX only when cellX is in 0..5; false tells bindItemList the
     * item could not be placed. Type 5 adds nothing itself and relies on bindShortcut's launcher
     * check.
     */
    private boolean bindItemToView(View view, ListItem item) {
        if (item.cellX >= 0 && item.cellX < 6) {
            switch (item.itemType) {
                case 0: // fall through
                case 1:
                    setViewTag(view, item);
                    addItemView(item.cellX, view, true);
                    break;
                case 2:
                    ((UserFolderIcon) view).invalidate();
                    setViewTag(view, item);
                    addItemView(item.cellX, view, true);
                    break;
                case 5:
                    ShortcutItem3 shortcut = (ShortcutItem3) item;
                    if (view instanceof Shortcut) {
                        Shortcut shortcutView = (Shortcut) view;
                        bindShortcut(shortcutView, shortcut);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    private boolean isScaleAnimation(Animation anim) {
        return anim instanceof ScaleAnimation;
    }

    /**
     * Returns the item's isFixed flag for the two item types it knows; any other tag counts as
     * allowed.
     */
    private boolean isDraggableItem(Object info) {
        if (info instanceof BaseItem2) {
            return ((BaseItem2) info).isFixed();
        }
        if (info instanceof DesktopItem) {
            return ((DesktopItem) info).isFixed();
        }
        return true;
    }

    /**
     * True only when child is an ItemGroup whose contains(parent) holds and which has no matching
     * item for parent; parent is cast to DesktopItem for the second test.
     */
    private boolean canDropOnFolder(Object child, Object parent) {
        return child instanceof ItemGroup && ((ItemGroup) child).contains(parent) && !((ItemGroup) child).hasMatchingItem((DesktopItem) parent);
    }

    /**
     * Builds a drop position from the drag data and offers it to the store of the folder held in
     * dragTag; acceptance marks the drop handled and binds the icon there.
     */
    private boolean dispatchDrop(DropTarget2 dropTarget, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Object dragTag) {
        IconContainer container = ((ItemGroup) dragTag).getStore();
        ItemPosition iconDrag = new ItemPosition();
        iconDrag.target = dropTarget;
        iconDrag.x = x;
        iconDrag.y = y;
        iconDrag.xOffset = xOffset;
        iconDrag.yOffset = yOffset;
        iconDrag.owner = dragView;
        iconDrag.tag = dragInfo;
        if (!container.acceptDrop(iconDrag, this.iconBinder)) {
            return false;
        }
        this.dropHandled = true;
        container.bindIcon(iconDrag);
        return true;
    }

    /**
     * Acts only when the slot changes. An accepting folder being left has its scale undone, the
     * drag view is told it left, and any pending open is cancelled; a newly hovered accepting
     * folder is scaled up, the drag view is told it entered, and a delayed open is scheduled. A
     * negative slot is only recorded.
     */
    private void setHoverIndex(int slot, ItemPosition info) {
        if (this.hoverIndex != slot) {
            if (slot >= 0) {
                View view = getChildAtSlot(slot);
                if (hoverView != null && canDropOnFolder(hoverView.getTag(), info.tag) && clearViewAnimation(hoverView)) {
                    info.owner.onExitFolder();
                    cancelFolderOpen();
                }
                if (view != null && canDropOnFolder(view.getTag(), info.tag) && animateDropHint(view)) {
                    info.owner.onEnterFolder();
                    scheduleFolderOpen(view, info.tag);
                    hoverView = view;
                }
            }
            this.hoverIndex = slot;
        }
    }

    private void clearDescription(View view) {
        view.setContentDescription(null);
    }

    // Opens the hovered folder after the drag rests on it for two seconds.
    private void scheduleFolderOpen(View view, Object dragInfo) {
        // Only one folder open is pending at a time; the message carries the folder view for
        // activateFolder.
        handler.removeMessages(1);
        Object tag = view.getTag();
        if (tag != null && tag instanceof ListItem) {
            UserFolder2 folder = (UserFolder2) tag;
            if (folder.getFolderIcon() != null && folder.getFolderIcon().canAccept(dragInfo)) {
                Message message = Message.obtain(handler, 1, view);
                handler.sendMessageDelayed(message, 2000L);
            }
        }
    }

    private void setViewTag(View vg, ListItem item) {
        vg.setTag(item);
    }

    /**
     * With mode true the label is hidden and the icon shown alone, an app shortcut's icon reloaded
     * from its intent; otherwise the text comes back from the tag's title, folder key or label.
     */
    private void updateLabel(View child, boolean mode) {
        if (child instanceof IconView) {
            IconView iconView = (IconView) child;
            if (mode) {
                iconView.setShowImageOnly(true);
                iconView.setText(null);
                if (child.getTag() instanceof AppShortcut) {
                    Intent intent = ((AppShortcut) child.getTag()).getIntent();
                    ((IconView) child).setIcon(iconCache.getIconForIntent(intent));
                }
                return;
            }
            if (child.getTag() instanceof AppShortcut) {
                iconView.setText(((AppShortcut) child.getTag()).getTitle());
            } else if (child.getTag() instanceof ItemGroup) {
                iconView.setText(((ItemGroup) child.getTag()).getKey());
            } else if (child.getTag() instanceof ShortcutItem3) {
                iconView.setText(((ShortcutItem3) child.getTag()).getLabel());
            }
        }
    }

    public static void resetState(WorkspaceDockbar dockbar) {
        dockbar.resetStateInternal();
    }

    /**
     * Rebuilds the dock from the list. After sorting, cellX is renumbered 0..n-1 with the old
     * value kept in rank; example: cellX 0, 2, 5 become 0, 1, 2 with rank 0, 2, 5, and the changes
     * trigger saveItemPositions. More than six items are logged and only the first six get views.
     */
    private void bindItemList(ArrayList<ListItem> items) {
        removeAllViews();
        if (items != null) {
            Collections.sort(items, ITEM_ORDER);
            int unchangedItems = 0;
            boolean itemRemoved = false;
            for (ListItem item : items) {
                item.rank = item.cellX;
                int indexAssigned = unchangedItems++;
                item.cellX = indexAssigned;
                itemRemoved = item.rank != item.cellX ? true : itemRemoved;
            }
            int displayCount = items.size();
            if (displayCount > 6) {
                ErrorLogger.logError("Launcher.WorkspaceDockbar", "bindItems error count " + displayCount);
                displayCount = 6;
            }
            ArrayList<ListItem> removedItems = null;
            for (int displayCount2 = 0; displayCount2 < displayCount; displayCount2++) {
                ListItem item = items.get(displayCount2);
                View desktopItem = createViewForItem((ItemIconProvider) item);
                // The unbound list is created for the first item that either has no usable slot or
                // lies past the sixth.
                if (!bindItemToView(desktopItem, item) && removedItems == null) {
                    removedItems = new ArrayList<ListItem>(1);
                    removedItems.add(item);
                }
            }
            while (displayCount < items.size()) {
                ListItem item = items.get(displayCount);
                if (removedItems == null) {
                    removedItems = new ArrayList<ListItem>(1);
                    removedItems.add(item);
                }
                displayCount++;
            }
            if (removedItems != null) {
                onItemsUnbound(removedItems);
            }
            if (itemRemoved) {
                saveItemPositions();
            }
        }
    }

    /**
     * For each app shortcut of type 0 with a MAIN action and a component, finds the app entry
     * whose component, or the name activityMap gives for it, equals the shortcut's component. The
     * shortcut is then pointed at the entry's real component and its icon, title and description
     * reloaded. Folders relink their own items and refresh when anything changed; their label is
     * reset either way.
     */
    private void refreshShortcutIcons(List<? extends ItemSource> appInfos, Map<ComponentName, ComponentName> activityMap) {
        int slotCount = getChildCount();
        for (int index = 0; index < slotCount; index++) {
            View childView = getChildAt(index);
            if (childView != null) {
                Object viewTag = childView.getTag();
                if (viewTag instanceof AppShortcut) {
                    AppShortcut shortcut = (AppShortcut) viewTag;
                    Intent appIntent = shortcut.intent;
                    if (appIntent != null) {
                        ComponentName componentName = appIntent.getComponent();
                        if (shortcut.itemType == 0 && "android.intent.action.MAIN".equals(appIntent.getAction()) && componentName != null) {
                            int appCount = appInfos.size();
                            for (int appIndex = 0; appIndex < appCount; appIndex++) {
                                ItemSource appEntry = appInfos.get(appIndex);
                                ComponentName targetName;
                                if (activityMap == null) {
                                    targetName = null;
                                } else {
                                    targetName = activityMap.get(appEntry.getIntent().getComponent());
                                }
                                if (targetName == null) {
                                    targetName = appEntry.getIntent().getComponent();
                                }
                                if (targetName != null && targetName.equals(componentName)) {
                                    appIntent.setComponent(appEntry.getIntent().getComponent());
                                    shortcut.icon = appEntry.loadIcon(iconCache);
                                    shortcut.title = appEntry.getTitle();
                                    childView.setContentDescription(shortcut.getTitle());
                                    Shortcut shortcutView = (Shortcut) childView;
                                    shortcutView.setIcon(shortcut.loadIcon(iconCache));
                                    shortcutView.setText(shortcut.getTitle());
                                    if (!showLabels) {
                                        shortcutView.setText(null);
                                    }
                                }
                            }
                        }
                    }
                } else if (viewTag instanceof UserFolder2) {
                    UserFolder2 folderItem = (UserFolder2) viewTag;
                    if (folderItem.relinkComponents(launcher, appInfos, activityMap)) {
                        WorkItem workItem = launcher.getWorkItem();
                        if (workItem != null) {
                            workItem.refresh();
                        }
                        folderItem.getFolderIcon().invalidate();
                    }
                    IconView iconView = (IconView) childView;
                    iconView.setText(folderItem.getKey());
                    if (!showLabels) {
                        iconView.setText(null);
                    }
                }
            }
        }
    }

    /**
     * Children are copied in reverse first, so views removed by the handlers do not disturb the
     * walk.
     */
    private void applyDragResult(ItemFilter filter) {
        ArrayList<View> views = new ArrayList<View>();
        for (int index = getChildCount() - 1; index >= 0; index--) {
            views.add(getChildAt(index));
        }
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (view != null) {
                Object viewTag = view.getTag();
                if (viewTag instanceof AppShortcut) {
                    launchShortcutOnDrop((AppShortcut) viewTag, filter, view);
                } else if (viewTag instanceof UserFolder2) {
                    openFolderOnDrop((UserFolder2) viewTag, filter, view);
                }
            }
        }
    }

    /**
     * The argument is the hide-label preference, so the labels change only when it equals the
     * current showLabels, that is, when the two disagree. Example: hide true while showLabels is
     * true sets showLabels false, hides every label, and makes each workspace page recount cells
     * and lay out again.
     */
    private void setShowLabels(boolean showLabel) {
        if (showLabel == showLabels) {
            showLabels = !showLabel;
            for (int index = getChildCount() - 1; index >= 0; index--) {
                updateLabel(getChildAt(index), showLabel);
            }
            Workspace desktop = launcher.getWorkspaceView();
            for (int index = desktop.getChildCount() - 1; index >= 0; index--) {
                WorkspaceCellLayout layout = (WorkspaceCellLayout) desktop.getChildAt(index);
                layout.updateCellCounts();
                layout.requestLayout();
            }
            if (launcher.getSearchBar() != null) {
                launcher.getSearchBar().reset();
            }
            requestLayout();
        }
    }

    /**
     * The view at the slot slides over 150 ms from where the placeholder sat toward its place; the
     * placeholder is then re-added at that slot and its recorded bounds voided.
     */
    private void moveToPlaceholder(int slot) {
        View view = getChildAtSlot(slot);
        if (indexOfView(placeholderView) >= 0 && view != null) {
            int delta = view.getLeft() - placeholderView.getLeft();
            Animation anim = new TranslateAnimation(delta, 0.0f, 0.0f, 0.0f);
            anim.setDuration(150L);
            view.setAnimation(anim);
        }
        if (placeholderView.getParent() != null) {
            removeView(placeholderView);
        }
        addItemView(slot, placeholderView, false);
        placeholderCenterX = Integer.MIN_VALUE;
        placeholderCenterY = Integer.MIN_VALUE;
    }

    private void makeVisible(View view) {
        view.setVisibility(VISIBLE);
    }

    public static void buildDrawingCache(WorkspaceDockbar dockbar) {
        dockbar.cacheDrawingIfAllowed();
    }

    private void onItemsUnbound(ArrayList<ListItem> items) {
    }

    private int indexOfView(View view) {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            if (getChildAt(pos) == view) {
                return pos;
            }
        }
        return -1;
    }

    public WorkspaceDockbar(Context context) {
        this(context, null);
    }

    /**
     * The placeholder shows the same highlight drawable that marks slots; custom drawing order is
     * enabled so getChildDrawingOrder controls which child is drawn last.
     */
    public WorkspaceDockbar(Context context, AttributeSet xmlAttrs) {
        super(context, xmlAttrs);
        this.dragCallback = new DockbarCallbackAdapter(this);
        this.handler = new DockbarHandler(this);
        showLabels = !LauncherPreferences.isHideDockbarLabel(context);
        this.iconCache = IconCache.getInstance(context);
        this.highlightDrawable = context.getResources().getDrawable(R.drawable.a_);
        this.placeholderView = new DockbarIconView(this, context);
        this.placeholderView.setImageDrawable(this.highlightDrawable);
        setDrawingCacheEnabled(true);
        setChildrenDrawingOrderEnabled(true);
        this.touchHelper = new DockbarTouchHelper(this, getContext());
    }

    public static Invalidatable getDockAnimator(WorkspaceDockbar dockbar) {
        return dockbar.dockAnimator;
    }

    private void onDragBegin(ItemPosition info) {
    }

    /**
     * True when the tag's isFolder() holds; such views get neither the drop-hint scale nor its
     * removal.
     */
    private boolean isDragLocked(View view) {
        return view.getTag() instanceof ListItem && ((ListItem) view.getTag()).isFolder();
    }

    /**
     * Snapshots the hovered child and the placeholder and highlight slots before the drag leaves;
     * checkDropAllowed and handleDrop read these fields later. Nothing is captured while the
     * workspace is not ready.
     */
    private void captureDragState(ItemPosition info) {
        if (!(isBusy())) {
            this.dragInProgress = true;
            this.dragIndex = hoverIndex;
            this.dragView = dragIndex < 0 || dragIndex >= getChildCount() ? null : getChildAt(dragIndex);
            this.dragTag = dragView != null ? dragView.getTag() : null;
            this.placeholderIndex = indexOfPlaceholder();
            this.highlightIndex = indexOfHighlight();
            View hoverChild = highlightIndex < 0 || highlightIndex >= getChildCount() ? null : getChildAt(highlightIndex);
            this.highlightView = hoverChild;
            this.highlightTag = highlightView != null ? highlightView.getTag() : null;
        }
    }

    /**
     * Scales the view up around its horizontal centre and a point 10% down, keeping the fill after
     * 200 ms; it refuses while another kind of animation runs. The factor is the smaller of the
     * horizontal and vertical room inside the parent's padding. Example: parent 600 wide, no
     * padding, view 0..100: min(50, 550) * 2 / 100 gives a horizontal limit of 1.
     */
    private boolean animateDropHint(View view) {
        View parent = (View) view.getParent();
        Animation anim = view.getAnimation();
        if ((anim != null && !isScaleAnimation(anim))) {
            return false;
        } else if (isDragLocked(view)) {
            return false;
        } else {
            float cx = (float) (view.getLeft() + view.getRight()) / 2;
            float cy = (float) view.getTop() + (float) view.getHeight() * 0.1f;
            // Largest scale that keeps the icon inside the parent's padding.
            float upright_y = Math.min(cx - (float) parent.getPaddingLeft(), (float) parent.getWidth() - cx - (float) parent.getPaddingRight()) * 2 / (float) view.getWidth();
            float min = Math.min((cy - (float) parent.getPaddingTop()) / (view.getHeight() * 0.1f), ((float) parent.getHeight() - cy - (float) parent.getPaddingBottom()) / (((float) view.getHeight()) * 0.9f));
            if (!(upright_y < min)) {
                upright_y = min;
            }
            ScaleAnimation scaleAnim = new ScaleAnimation(1, upright_y, 1, upright_y, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f);
            scaleAnim.setDuration(200L);
            scaleAnim.setFillAfter(true);
            view.startAnimation(scaleAnim);
        }
        return true;
    }

    /**
     * Clears the drag fields first; onDragBegin runs after the reset.
     */
    private void finishDrag(ItemPosition info) {
        resetDragState(info);
        onDragBegin(info);
    }

    /**
     * Returns false when a non-scale animation runs or the view is locked; otherwise any scale
     * hint is cleared and true returned.
     */
    private boolean clearViewAnimation(View view) {
        Animation anim = view.getAnimation();
        if ((anim != null && !isScaleAnimation(anim))) {
            return false;
        } else if (isDragLocked(view)) {
            return false;
        } else {
            if ((view.getAnimation() != null)) {
                view.clearAnimation();
                view.invalidate();
            }
        }
        return true;
    }

    /**
     * Reached from the delayed handler message. The folder opens in mode 2 unless it is the one
     * already open; another open folder is closed first and the view's scale hint removed.
     */
    private void activateFolder(View view) {
        handler.removeMessages(1);
        if (view != null) {
            Object child = view.getTag();
            if (child != null && child instanceof UserFolder2) {
                ItemGroup showFolder = (ItemGroup) child;
                WorkItem oldWorkItem = null;
                if (showFolder instanceof UserFolder2) {
                    oldWorkItem = launcher.getWorkspaceView().getOpenFolder();
                }
                if (oldWorkItem == null || oldWorkItem.getFolder() != showFolder) {
                    if (oldWorkItem != null) {
                        oldWorkItem.close();
                    }
                    clearViewAnimation(view);
                    showFolder.getStore().refresh();
                    launcher.openFolderItem(showFolder, 2);
                }
            }
        }
    }

    /**
     * Runs after every drop or rejection. If the placeholder was left waiting for a folder drop
     * that did not happen, its bounds are now recorded and it is taken out.
     */
    private void resetDragState(ItemPosition info) {
        this.dragView = null;
        this.dragTag = null;
        this.highlightView = null;
        this.highlightTag = null;
        this.iconBinder = null;
        if (placeholderPending && !dropHandled) {
            updatePlaceholderBounds(false);
        }
        placeholderPending = false;
        dragInProgress = false;
    }

    /**
     * Clearing the description before removal keeps it from lingering on a reused view; remaining
     * labels then get new widths.
     */
    private void removeAndRefresh(View view) {
        clearDescription(view);
        removeView(view);
        updateTextWidths();
    }

    /**
     * Refuses silently while the workspace is not ready, and with a toast for unknown item types
     * or when isDraggableItem is false. Otherwise it accepts when the captured slot is a folder
     * that takes the item, when a highlighted slot holds a ListItem and the item is not a
     * LinkItem, or when a placeholder slot was captured.
     */
    private boolean checkDropAllowed(ItemPosition info) {
        if (!(isBusy())) {
            if ((info.tag instanceof BaseItem2 || info.tag instanceof DesktopItem)) {
                if (!isDraggableItem(info.tag)) {
                    ToastUtils.showToast(launcher, R.string.c1);
                    return false;
                } else if (canDropOnFolder(dragTag, info.tag)) {
                    return true;
                } else if (highlightIndex >= 0) {
                    if ((highlightTag != null && highlightTag instanceof ListItem)) {
                        if (!(info.tag instanceof LinkItem)) {
                            return true;
                        } else {
                            ToastUtils.showToast(this.getContext(), R.string.g9);
                            return false;
                        }
                    } else {
                        ToastUtils.showToast(this.getContext(), R.string.g9);
                        return false;
                    }
                } else if (placeholderIndex >= 0) {
                    return true;
                }
                return false;
            } else {
                ToastUtils.showToast(launcher, R.string.c1);
                return false;
            }
        }
        return false;
    }

    /**
     * Applies a drop on the dock using the captured state, in one of three cases. If the hovered
     * slot is an accepting folder, the item goes into it through dispatchDrop or that slot's item
     * goes to info.target. If a slot was highlighted, the item displaced there is sent to
     * info.target or deleted, and its bounds become the animation target. Otherwise the item is
     * only removed from a source folder. Unless a folder took the item, a view is then inserted
     * and saved.
     */
    private void handleDrop(ItemPosition info) {
        if (!(isBusy())) {
            dragOriginX = info.cellX;
            dragOriginY = info.cellY;
            pivotX = info.scaleX;
            pivotY = info.scaleY;
            cancelFolderOpen();
            ItemIconProvider iconProvider = null;
            if ((info.tag instanceof LinkItem)) {
                iconProvider = ((LinkItem) info.tag).toShortcut();
            } else if (info.tag instanceof ItemIconProvider) {
                iconProvider = (ItemIconProvider) info.tag;
            }
            if (iconProvider != null) {
                // true when the drop replaced a highlighted slot
                boolean fromHighlight = false;
                boolean draggedMeta = false;
                // A LinkItem is first turned into a shortcut, so the rest works on an icon
                // provider.
                Object draggedTag = dragTag;
                if (canDropOnFolder(draggedTag, iconProvider)) {
                    if ((info.target instanceof Workspace)) {
                        if ((info.tag instanceof ItemGroup)) {
                            ListItem item = (ListItem) draggedTag;
                            Workspace desktopView = (Workspace) info.target;
                            desktopView.placeDraggedItem(item);
                            removeAndRefresh(dragView);
                        } else {
                            draggedMeta = dispatchDrop(info.target, info.x, info.y, info.xOffset, info.yOffset, info.owner, info.tag, draggedTag);
                        }
                    } else if (info.target != this) {
                        if ((info.target instanceof WorkspaceHost)) {
                            draggedMeta = dispatchDrop(info.target, info.x, info.y, info.xOffset, info.yOffset, info.owner, info.tag, draggedTag);
                            if (!(info.tag instanceof LinkItem)) {
                                notifyDropped(info.tag, iconProvider, this.dragView, draggedTag, (WorkspaceHost) info.target);
                            }
                        } else {
                            removeAndRefresh(dragView);
                            FolderUtils.removeFromDatabase(getContext(), (ListItem) this.dragTag);
                        }
                    } else if (longPressIndex < 0) {
                        removeAndRefresh(dragView);
                        FolderUtils.removeFromDatabase(getContext(), (ListItem) this.dragTag);
                    } else {
                        if ((info.tag instanceof DesktopItem)) {
                            draggedMeta = dispatchDrop(info.target, info.x, info.y, info.xOffset, info.yOffset, info.owner, info.tag, draggedTag);
                        }
                    }
                } else if (highlightIndex >= 0) {
                    // The displaced item's screen rectangle is recorded before it leaves, since
                    // the new view animates into that rectangle.
                    dragView.getLocationOnScreen(locationBuffer);
                    sourceLeft = locationBuffer[0];
                    sourceTop = locationBuffer[1];
                    sourceWidth = dragView.getWidth();
                    sourceHeight = dragView.getHeight();
                    sourceCenterX = sourceLeft + sourceWidth / 2;
                    sourceCenterY = sourceTop + sourceHeight / 2;
                    fromHighlight = true;
                    if ((info.target instanceof Workspace)) {
                        if ((draggedTag instanceof AppShortcut || draggedTag instanceof ShortcutItem3 || draggedTag instanceof UserFolder2)) {
                            removeAndRefresh(dragView);
                            Workspace desktopView = (Workspace) info.target;
                            ListItem item = (ListItem) draggedTag;
                            desktopView.placeDraggedItem(item);
                        }
                    } else if (info.target instanceof WorkspaceHost && ((WorkspaceHost) info.target).getFolder() instanceof UserFolder2 && draggedTag instanceof FolderChild) {
                        ((WorkspaceHost) info.target).bindItem((DesktopItem) iconProvider, draggedTag);
                        removeAndRefresh(dragView);
                    } else if (info.target != this) {
                        FolderUtils.removeFromDatabase(getContext(), (ListItem) this.dragTag);
                        removeAndRefresh(dragView);
                    }
                } else {
                    if (((info.target instanceof UserFolder) && (info.tag instanceof FolderChild))) {
                        UserFolder view = (UserFolder) info.target;
                        view.removeItem((FolderChild) info.tag);
                    } else if ((info.target instanceof IntegrateFolderPage && info.tag instanceof FolderChild)) {
                        ((IntegrateFolderPage) info.target).removeItem((FolderChild) info.tag);
                    }
                }
                removeHighlightBackgrounds();
                destroyDrawingCache();
                if (draggedMeta) {
                    saveItemPositions();
                } else {
                    View rootView;
                    // The long-pressed view is reused when this drag began in the dock; a new view
                    // is built otherwise.
                    if (longPressView == null) {
                        rootView = createViewForItem(iconProvider);
                    } else {
                        rootView = longPressView;
                    }
                    iconProvider.getLocation().setContainerId(-101L);
                    // Slot choice order: a highlighted slot below childCount, then the placeholder
                    // slot, which may equal childCount because the placeholder is already gone,
                    // then hoverIndex. Example: placeholder captured at 4 with 4 children left
                    // inserts at the end.
                    int index = (highlightIndex >= 0 && highlightIndex < 6 && highlightIndex < getChildCount()) ? highlightIndex : (placeholderIndex >= 0 && placeholderIndex < 6 && placeholderIndex <= getChildCount()) ? placeholderIndex : this.hoverIndex;
                    addItemView(index, rootView, false);
                    makeVisible(rootView);
                    saveItemPositions();
                    FolderUtils.saveItemPosition(getContext(), (ListItem) iconProvider, -101L, 0, index, 0);
                    // Honeycomb and later animate the view itself; older releases hide it and let
                    // FolderAnimator move the drag view into the recorded rectangle before
                    // ShowViewAction shows it.
                    if (isHoneycombOrLater) {
                        if (fromHighlight) {
                            animateViewTo(rootView, this.sourceCenterX, this.sourceCenterY);
                        } else {
                            animateViewTo(rootView, this.placeholderCenterX, this.placeholderCenterY);
                        }
                    } else if (info.owner != null) {
                        rootView.setVisibility(INVISIBLE);
                        Rect view2 = fromHighlight ? new Rect(this.sourceLeft, this.sourceTop, this.sourceLeft + this.sourceWidth, this.sourceTop + this.sourceHeight) : new Rect(this.placeholderLeft, this.placeholderTop, this.placeholderLeft + this.placeholderWidth, this.placeholderTop + this.placeholderHeight);
                        FolderAnimator animator = new FolderAnimator(new ShowViewAction(rootView));
                        animator.animate(info.owner, null, view2, pivotX, pivotY);
                    }
                }
            }
        }
    }

    /**
     * Drags, drops and long presses are ignored while the launcher's workspace is not ready.
     */
    private boolean isBusy() {
        return !launcher.isWorkspaceReady();
    }

    private int indexOfPlaceholder() {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            if ((placeholderView == getChildAt(pos))) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * Tests attachment rather than position, so it holds wherever the placeholder's parent is.
     */
    private boolean hasPlaceholder() {
        return placeholderView.getParent() != null;
    }

    /**
     * Compares each background with the highlightDrawable instance, so only slots painted by this
     * dock count; the first match is returned.
     */
    private int indexOfHighlight() {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            View view = getChildAt(pos);
            if ((view != null && view.getBackground() == highlightDrawable)) {
                return pos;
            }
        }
        return -1;
    }

    private void removeHighlightBackgrounds() {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            View view = getChildAt(pos);
            if ((view != null && view.getBackground() == highlightDrawable)) {
                view.setBackgroundDrawable(null);
                view.invalidate();
            }
        }
    }

    private int indexOfAnimatingView() {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            View view = getChildAt(pos);
            if ((view != null && view == this.animatingView)) {
                return pos;
            }
        }
        return -1;
    }

    private void clearAllAnimations() {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            View currentChild = getChildAt(pos);
            if ((currentChild != null)) {
                clearViewAnimation(currentChild);
            }
        }
    }

    private void cancelFolderOpen() {
        this.handler.removeMessages(1);
    }

    /**
     * After layoutItems, each child other than the placeholder and locked folders with a running
     * animation slides over 150 ms from its current centre to getItemPosition for its index. A
     * zero offset gets no animation.
     */
    private void animateReorder() {
        int count = getChildCount();
        layoutItems();
        for (int pos = 0; pos < count; pos++) {
            View view = getChildAt(pos);
            if ((view instanceof DockbarIconView)) {
                continue;
            } else if (view.getAnimation() != null && (view.getTag() instanceof UserFolder2) && ((UserFolder2) view.getTag()).isFolder()) {
                continue;
            } else if (AnimFlags.horizontal) {
                int delta = (view.getLeft() + view.getMeasuredWidth() / 2) - getItemPosition(pos);
                if (delta != 0) {
                    TranslateAnimation anim = new TranslateAnimation(delta, 0.0f, 0.0f, 0.0f);
                    anim.setDuration(150L);
                    view.setAnimation(anim);
                }
            } else {
                int delta = (view.getTop() + view.getMeasuredHeight() / 2) - getItemPosition(pos);
                if (delta != 0) {
                    TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, delta, 0.0f);
                    anim.setDuration(150L);
                    view.setAnimation(anim);
                }
            }
        }
    }

    /**
     * Writes rank = index and saves container -101, cellX = index for each ListItem child whose
     * cellX, rank or container differ. Example: an item with cellX 3 now at index 2 is saved at 2,
     * while one already at its slot is skipped.
     */
    private void saveItemPositions() {
        for (int pos = 0, count = getChildCount(); pos < count; pos++) {
            View view = getChildAt(pos);
            if ((view == null || view.getTag() instanceof ListItem)) {
                ListItem item = (ListItem) view.getTag();
                if ((item.cellX != pos || item.rank != pos || item.container != -101L)) {
                    item.rank = pos;
                    FolderUtils.saveItemPosition(getContext(), item, -101L, 0, pos, 0);
                }
            }
        }
    }

    private void clearHighlightState() {
        removeHighlightBackgrounds();
    }

    private void resetStateInternal() {
        clearPendingState();
    }

    private void clearPendingState() {
    }

    /**
     * Slots outside 0..5 give null instead of going to getChildAt.
     */
    public final View getChildAtSlot(int slot) {
        return slot < 6 && slot >= 0 ? getChildAt(slot) : null;
    }

    /**
     * Matches by identity, not equality, so the same item instance must be passed.
     */
    public View findViewForItem(ListItem info) {
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View dv = getChildAt(i);
            if ((dv != null && dv.getTag() == info)) {
                return dv;
            }
        }
        return null;
    }

    public void addItemAt(int pos, ListItem oldItem) {
        // The view goes to the slot in cellX, so the slot asked for is put there first.
        oldItem.cellX = pos;
        // Saving afterwards rewrites the ranks of all children moved by the insertion.
        View view = createViewForItem((ItemIconProvider) oldItem);
        bindItemToView(view, oldItem);
        saveItemPositions();
    }

    /**
     * Views not in the dock are ignored; otherwise the rest is saved, slid together and the cache
     * marked dirty.
     */
    public void removeItemAt(View view) {
        boolean removed = indexOfView(view) >= 0;
        if ((removed)) {
            removeAndRefresh(view);
            saveItemPositions();
            animateReorder();
            markCacheDirty();
        }
    }

    public void setItemIcon(View view, Object item) {
        if (((view instanceof IconView)) && (item instanceof ItemIconProvider)) {
            ((IconView) view).setIcon(((ItemIconProvider) item).getDrawable(iconCache));
        }
    }

    /**
     * Ends a drag that began in the dock. A successful drop on the delete zone keeps the item out
     * only when it is a placeholder app shortcut or an empty folder, and a folder dropped on a
     * folder icon is also kept, so both fall back to being restored. A success saves positions;
     * otherwise the long-pressed view returns to its slot. The long-press fields and dropHandled
     * are then reset.
     */
    @Override
    public void onDropCompleted(View view, boolean force) {
        // A drop not taken by a dock folder still leaves the placeholder attached, so its bounds
        // are recorded and it is removed.
        if (!dropHandled) {
            updatePlaceholderBounds(false);
        }
        if ((force)) {
            if ((view instanceof DeleteZone)) {
                if ((longPressTag instanceof AppShortcut)) {
                    if (!((AppShortcut) longPressTag).isPlaceholder()) {
                        force = false;
                    }
                } else if (((longPressTag instanceof UserFolder2)) && !((UserFolder2) longPressTag).getItems().isEmpty()) {
                    force = false;
                }
            } else if ((view instanceof UserFolderIcon) && (longPressTag instanceof UserFolder2)) {
                force = false;
            }
            destroyDrawingCache();
        }
        if ((force)) {
            saveItemPositions();
            destroyDrawingCache();
        } else {
            if ((longPressIndex >= 0 && longPressIndex < 6 && longPressView != null && longPressTag != null && longPressTag instanceof ListItem)) {
                if ((longPressTag instanceof AppShortcut)) {
                    AppShortcut shortcut = (AppShortcut) longPressTag;
                    // An installed main activity is not put back into the dock.
                    boolean launcherHandled = shortcut.intent == null || !"android.intent.action.MAIN".equals(shortcut.intent.getAction()) || shortcut.intent.getComponent() == null ? false : launcher.getModelLoader().containsComponent(shortcut.intent.getComponent());
                    if ((!launcherHandled)) {
                        addItemView(longPressIndex, longPressView, false);
                        makeVisible(longPressView);
                    }
                } else {
                    addItemView(longPressIndex, longPressView, false);
                    makeVisible(longPressView);
                }
            }
        }
        longPressIndex = -1;
        longPressView = null;
        longPressTag = null;
        dropHandled = false;
    }

    /**
     * Builds the dock's views again from the items they show, in slot order, so new icon and text
     * settings take effect.
     */
    public void resetLayout() {
        // Children whose tag is not a ListItem are not rebuilt.
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int i = 0, c = getChildCount(); i < c; i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ListItem) {
                items.add((ListItem) tag);
            }
        }
        bindItems(items);
    }

    /**
     * Before an item is inserted from outside a drag: any hover state of an earlier drag (pending
     * folder open, highlights, slot animations) is cleared so the new view lands in a plain dock.
     */
    public void prepareInsert() {
        cancelFolderOpen();
        removeHighlightBackgrounds();
        clearAllAnimations();
    }

    /**
     * Each public refresh marks the cache dirty so the next getDrawingCache call rebuilds it.
     */
    public void bindItems(ArrayList<ListItem> items) {
        bindItemList(items);
        markCacheDirty();
    }

    public void updateShortcuts(List<? extends ItemSource> appInfos, Map<ComponentName, ComponentName> activityMap) {
        refreshShortcutIcons(appInfos, activityMap);
        markCacheDirty();
    }

    public void applyFilter(ItemFilter filter) {
        applyDragResult(filter);
        markCacheDirty();
    }

    /**
     * Passes the style to each child by its view type; children of other types are left as they
     * are.
     */
    public void applyClickCallback(ClickCallback style) {
        for (int pos = 0, childCount = getChildCount(); pos < childCount; pos++) {
            View view = getChildAt(pos);
            if ((view instanceof IconView)) {
                ((IconView) view).applyTheme(style);
            } else if ((view instanceof BaseSettingItem)) {
                ((BaseSettingItem) view).applyIconStyle(style);
            } else if ((view instanceof TaskManagerView)) {
                ((TaskManagerView) view).setItemInfo(style);
            } else if ((view instanceof ClockWidget)) {
                ((ClockWidget) view).applyTheme(style);
            }
        }
    }

    /**
     * Sets the badge value on matching shortcuts; action shortcuts whose widgetInfo is a setting
     * item match an APP key's package and class through acceptsDrop. Inside folders the matching
     * children's data is updated, and any change resets the folder icon's value and refreshes the
     * folder if it is the open one.
     */
    public void updateBadge(BadgeKey key, Integer value) {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View view = getChildAt(index);
            if ((view instanceof Shortcut)) {
                if ((view.getTag() instanceof AppShortcut)) {
                    AppShortcut shortcut = (AppShortcut) view.getTag();
                    if ((shortcut.intent != null && BadgeKey.matches(shortcut.intent, key))) {
                        ((Shortcut) view).setValue(value);
                    }
                } else if ((view.getTag() instanceof ShortcutItem3)) {
                    ShortcutItem3 shortcut3 = (ShortcutItem3) view.getTag();
                    if ((shortcut3.widgetInfo instanceof BaseSettingItem)) {
                        boolean isSettingShortcut = key.type == BadgeType.APP && key.key instanceof ComponentName;
                        ComponentName cn = isSettingShortcut ? (ComponentName) key.key : null;
                        if ((cn != null && shortcut3.acceptsDrop(getContext(), cn.getPackageName(), cn.getClassName()))) {
                            BaseSettingItem settingItem = (BaseSettingItem) shortcut3.widgetInfo;
                            settingItem.getSettingsItem().setBadge(value);
                            ((Shortcut) view).setValue(value);
                        }
                    }
                }
            } else if (((view instanceof UserFolderIcon) && (view.getTag() instanceof ItemGroup))) {
                UserFolderIcon folderIcon = (UserFolderIcon) view;
                ItemGroup folder = (ItemGroup) view.getTag();
                boolean dirty = false;
                for (FolderChild child : (List<FolderChild>) folder.getItems()) {
                    if ((child instanceof AppShortcut)) {
                        AppShortcut shortcut = (AppShortcut) child;
                        if ((shortcut.intent != null && BadgeKey.matches(shortcut.intent, key))) {
                            shortcut.data = BadgeKey.sanitizeBadgeValue(value);
                            dirty = true;
                        }
                    } else if ((child instanceof ShortcutItem3)) {
                        ShortcutItem3 shortcut3 = (ShortcutItem3) child;
                        boolean isSettingShortcut = key.type == BadgeType.APP && key.key instanceof ComponentName;
                        ComponentName cn = isSettingShortcut ? (ComponentName) key.key : null;
                        if ((cn != null && shortcut3.acceptsDrop(getContext(), cn.getPackageName(), cn.getClassName()))) {
                            shortcut3.data = BadgeKey.sanitizeBadgeValue(value);
                            dirty = true;
                        }
                    }
                }
                if (dirty) {
                    folderIcon.setValue(folder.getSortKey());
                    Workspace desktop = launcher.getWorkspaceView();
                    boolean refreshFolder = desktop.getOpenFolder() != null && desktop.getOpenFolder().getFolder() == folder;
                    if ((refreshFolder)) {
                        desktop.getOpenFolder().refresh();
                    }
                }
            }
        }
    }

    /**
     * Leaves result untouched when no child holds the item.
     */
    public void computeLocation(ListItem info, int[] result) {
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View dv = getChildAt(i);
            if ((dv != null && dv.getTag() == info)) {
                dv.getLocationInWindow(result);
                return;
            }
        }
    }

    /**
     * handleDrop must run first, because finishDrag clears the captured fields it reads.
     */
    @Override
    public void bindIcon(ItemPosition info) {
        handleDrop(info);
        finishDrag(info);
    }

    @Override
    public void onDragTransition(ItemPosition info, DragTarget source) {
        // source is the target the drag moves on to (this dock itself when the drop lands here).
        // State is captured when the drag moves on (the controller's hit-test flag is set for a
        // move), when the drop lands on this dock (checkDropAllowed and handleDrop read it), or
        // when a folder icon is next.
        if (dragController.isUseHitTest() || source == this || source instanceof UserFolderIcon) {
            captureDragState(info);
        }
        // While the workspace is not ready, the dock is only tidied: pending open cancelled,
        // placeholder recorded and removed, highlights cleared.
        if (isBusy()) {
            cancelFolderOpen();
            updatePlaceholderBounds(false);
            removeHighlightBackgrounds();
        } else {
            clearAllAnimations();
            removeHighlightBackgrounds();
            cancelFolderOpen();
            hoverView = null;
            // When the hovered slot is a folder that takes the item, the placeholder stays until
            // the drop is known; resetDragState or onDropCompleted remove it later.
            if (dragInProgress && canDropOnFolder(dragTag, info.tag)) {
                placeholderPending = true;
                iconBinder = new DockbarIconBinder(this);
            } else {
                // A drop on the dock itself removes the placeholder without the reorder animation;
                // moving on to another target slides the remaining icons together.
                if (source instanceof WorkspaceDockbar) {
                    updatePlaceholderBounds(false);
                } else {
                    updatePlaceholderBounds(true);
                }
                iconBinder = null;
            }
            info.owner.onExitFolder();
        }
    }

    /**
     * Returns the AnimFlags touch block; dispatchTouchEvent refuses ACTION_DOWN while it is set.
     */
    protected boolean getInnerPadding() {
        return AnimFlags.touchBlocked;
    }

    public void reset() {
    }

    /**
     * Removes only the view holding this item instance, and deletes the record only when one was
     * found.
     */
    public void removeFolder(ListItem info) {
        View v = findViewForItem(info);
        if (v != null) {
            removeView(v);
            FolderUtils.removeFromDatabase(launcher, info);
        }
    }

    /**
     * The slot is placed first, then all captured fields from any earlier pass are reset.
     * hoverIndex is set to -1 before setHoverIndex so the first slot always counts as a change.
     */
    @Override
    public void onDragEnter(ItemPosition info) {
        if (!(isBusy()) && isDraggableItem(info.tag)) {
            int slot = placeDraggedItem(findClosestSlot(info.owner, dropResultBuffer, true), info, dropResultBuffer);
            this.hoverIndex = -1;
            this.hoverView = null;
            setHoverIndex(slot, info);
            this.dragIndex = -1;
            this.dragView = null;
            this.dragTag = null;
            this.placeholderIndex = -1;
            this.highlightIndex = -1;
            this.highlightView = null;
            this.highlightTag = null;
            this.placeholderCenterX = Integer.MIN_VALUE;
            this.placeholderCenterY = Integer.MIN_VALUE;
            this.placeholderPending = false;
            this.dropHandled = false;
        }
    }

    @Override
    public void onDragSlop() {
    }

    @Override
    public void onStart() {
        // Passes the hide-label preference; see setShowLabels for how it maps to showLabels.
        setShowLabels(LauncherPreferences.isHideDockbarLabel(this.getContext()));
    }

    @Override
    public void onDragOver(ItemPosition info) {
        // Each move recomputes the nearest slot into the shared dropResultBuffer and updates the
        // placeholder, highlight and hover.
        if (isDraggableItem(info.tag)) {
            setHoverIndex(placeDraggedItem(findClosestSlot(info.owner, dropResultBuffer, true), info, dropResultBuffer), info);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean acceptDrop(ItemPosition info) {
        // On rejection the drag fields are reset here, since no drop will read them.
        boolean allowed = checkDropAllowed(info);
        if (!allowed) {
            finishDrag(info);
        }
        return allowed;
    }

    /**
     * Draws the placeholder first and the animating view last, keeping the others in index order.
     * Example: 4 children, placeholder 1, animating 0: [0,1,2,3] becomes [1,0,2,3], then
     * [1,2,3,0]. A throw from child drawing is logged instead of passed on.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        int placeholder = indexOfPlaceholder();
        int animating = indexOfAnimatingView();
        int pos;
        int pos2;
        for (pos = 0; pos < count; pos++) {
            this.drawingOrder[pos] = pos;
        }
        // The placeholder is drawn first, the animating view last.
        if ((placeholder >= 0)) {
            for (pos = 0; pos < count; pos++) {
                int val = this.drawingOrder[pos];
                if ((val == placeholder)) {
                    for (pos2 = pos; pos2 > 0; pos2--) {
                        this.drawingOrder[pos2] = this.drawingOrder[pos2 - 1];
                    }
                    this.drawingOrder[0] = val;
                    break;
                }
            }
        }
        if ((animating >= 0)) {
            for (pos = count - 1; pos >= 0; pos--) {
                int val = this.drawingOrder[pos];
                if ((val == animating)) {
                    for (pos2 = pos; pos2 < count - 1; pos2++) {
                        this.drawingOrder[pos2] = this.drawingOrder[pos2 + 1];
                    }
                    this.drawingOrder[count - 1] = val;
                    break;
                }
            }
        }
        if (this.animatingView != null && isHoneycombOrLater && dockAnimator != null) {
            dockAnimator.invalidateContainer();
        }
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {
            ErrorLogger.logErrorWithCause("Launcher.Dockbar", "exception", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_DOWN is refused while AnimFlags.touchBlocked is set; without the down event
        // the rest of that gesture does not reach the children.
        return event.getAction() == MotionEvent.ACTION_DOWN && getInnerPadding() ? false : super.dispatchTouchEvent(event);
    }

    /**
     * Assumes slot 0 holds a child.
     */
    public int getItemWidth() {
        return getChildAtSlot(0).getWidth();
    }

    /**
     * Reloads icons only for folder children, through setItemIcon.
     */
    public void refresh() {
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View dv = getChildAt(i);
            Object tag = dv.getTag();
            if ((tag instanceof ItemGroup)) {
                setItemIcon(dv, tag);
            }
        }
    }

    /**
     * Uses the order from the latest dispatchDraw, which runs before children are drawn.
     */
    @Override
    protected int getChildDrawingOrder(int count, int pos) {
        return this.drawingOrder[pos];
    }

    /**
     * A pending dirty flag turns caching off once before the normal cache is asked for.
     */
    @Override
    public Bitmap getDrawingCache(boolean force) {
        if ((drawingCacheDisabled)) {
            return null;
        }
        if ((cacheDirty)) {
            ViewUtils.setCacheEnabled(this, false);
            cacheDirty = false;
        }
        return super.getDrawingCache(force);
    }

    /**
     * Walks backwards so removing a child does not shift the ones still to be checked; children
     * whose UserFolder2 tag reports isFolder() are removed from the view only.
     */
    public void removeEmptyFolders() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View dv = getChildAt(i);
            Object tag = dv.getTag();
            if (((tag instanceof UserFolder2) && ((UserFolder2) tag).isFolder())) {
                this.removeViewAt(i);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Turning off the parent's clipping lets animated icons draw beyond the dock's bounds.
        if ((isHoneycombOrLater)) {
            ViewGroup group = null;
            if (getParent() != null) {
                group = (ViewGroup) getParent();
                group.setClipChildren(false);
            }
            dockAnimator = new ContainerInvalidator(this, group);
        }
    }

    /**
     * App shortcuts launch, folders open in mode 1, and an action shortcut hands the clicked view
     * to its touch-aware widget.
     */
    @Override
    public void onClick(View clickedViewclickedView) {
        Object tag = clickedViewclickedView.getTag();
        if ((tag instanceof AppShortcut)) {
            AppShortcut shortcut = (AppShortcut) tag;
            launcher.launchShortcut(clickedViewclickedView, shortcut);
        } else if ((tag instanceof ItemGroup)) {
            ItemGroup folder = (ItemGroup) tag;
            launcher.openFolderItem(folder, 1);
        } else if (tag instanceof ShortcutItem3) {
            ShortcutItem3 action = (ShortcutItem3) tag;
            TouchAwareWidget touchWidget = action.widgetInfo;
            if ((touchWidget instanceof TouchAwareWidget)) {
                touchWidget.onViewAttached(clickedViewclickedView);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnLongClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The touch helper alone decides interception; without one nothing is intercepted.
        return touchHelper != null && touchHelper.shouldIntercept(event);
    }

    /**
     * Starts a drag out of the dock. Nothing happens while the workspace is not ready, the dock is
     * hidden, or the view has no tag; a locked home screen consumes the press and shows a
     * notification instead. A placeholder left from an earlier drag is removed first, then the
     * pressed view is taken out and the placeholder put in its slot so the slot stays reserved.
     */
    @Override
    public boolean onLongClick(View longPressView) {
        if ((isBusy())) {
            return false;
        } else if ((getVisibility() != VISIBLE)) {
            return false;
        } else {
            dropHandled = false;
            if ((longPressView.getTag() == null)) {
                return false;
            } else if ((LauncherPreferences.isLockHomeScreen(getContext()))) {
                LauncherPreferences.showMainNotification(getContext());
                return true;
            } else {
                if ((hasPlaceholder())) {
                    updatePlaceholderBounds(false);
                }
                touchHelper.setTouchLocked(true);
                longPressView.clearAnimation();
                Object tag = longPressView.getTag();
                longPressIndex = indexOfView(longPressView);
                this.longPressView = longPressView;
                longPressTag = tag;
                // The tag must be an ItemIconProvider; its drawable becomes the drag image.
                Drawable drawable = ((ItemIconProvider) tag).getDrawable(iconCache);
                dragController.startDragWithDrawable(longPressView, this, tag, 1, true, drawable);
                removeAndRefresh(longPressView);
                placePlaceholder(longPressIndex, false);
                return true;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The touch helper recomputes its sizes from the context after each size change.
        touchHelper.updateSize(getContext());
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        if ((touchHelper == null)) {
            return false;
        } else {
            return touchHelper.handleTouch(touchedView, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHelper != null) {
            // The helper sees each motion before the default handling runs.
            touchHelper.trackMotion(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Must be set before a long press or a drag transition, since both call the controller.
     */
    public final void setDragController(DragController controller) {
        this.dragController = controller;
    }

    @Override
    public void setLauncher(Launcher launcher) {
        super.setLauncher(launcher);
    }

}
