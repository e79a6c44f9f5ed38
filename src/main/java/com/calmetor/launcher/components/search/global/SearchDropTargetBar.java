/*
 * Hosts a search widget in a bar above the workspace while the isSearchBarClinged preference is
 * on. refreshVisibility drives the process: when the preference is on, it builds a widget view
 * from ItemInfo.findForScreen, hosts it, deletes workspace items of the same widget type, and
 * remeasures and relayouts every page. When it is off, it removes the hosted widget. The
 * overridden setVisibility ignores calls during a drag, so the drag callbacks hide and show the
 * bar through super.setVisibility. applyTopInset sets the bar's top padding and the widget's
 * margins.
 */
package com.calmetor.launcher.components.search.global;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.main.ui.workspace.Workspace;
import com.calmetor.launcher.main.ui.workspace.WorkspaceCellLayout;

import java.util.ArrayList;

import unnamed.AnimFlags;
import unnamed.CellLayout2;
import unnamed.ClickCallback;
import unnamed.DensityUtils;
import unnamed.DragEventListener;
import unnamed.DropTarget2;
import unnamed.FolderUtils;
import unnamed.InsetsHolder;
import unnamed.ItemInfo;
import unnamed.LauncherPreferences;
import unnamed.LocaleUtils;
import unnamed.SearchWidgetView;
import unnamed.ShortcutItem3;
import unnamed.TouchAwareWidget;

/**
 * Hosts at most one widget view, currentItem, built from the item ItemInfo.findForScreen returns
 * for widgetId.
 */
public class SearchDropTargetBar extends FrameLayout implements View.OnLongClickListener, DragEventListener
{
    /**
     * Stored by applyTopInset, which receives it from updateTopInset through InsetsHolder.
     */
    private int topInset;
    private TouchAwareWidget currentItem;
    private Launcher launcher;
    public final int widgetId;

    public SearchDropTargetBar(Context context) {
        this(context, null);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read from an integer resource. It is matched against workspace items' shortcutType and
        // passed to ItemInfo.findForScreen and ShortcutItem3.
        widgetId = context.getResources().getInteger(R.integer.f);
        // When the context is not a Launcher, setLauncher must be called before refreshVisibility
        // or any drag callback, because those dereference launcher.
        if (context instanceof Launcher) {
            this.launcher = (Launcher) context;
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Calls are ignored while a drag is in progress. The drag callbacks below call
     * super.setVisibility to get past this check.
     */
    @Override
    public void setVisibility(int visibility) {
        if(launcher == null || launcher.getDataModelInfo() == null || !launcher.getDataModelInfo().isDragging()) {
            super.setVisibility(visibility);
        }
    }

    public void reset() {
    }

    public void onResume() {
        if (currentItem != null) {
            currentItem.onResume();
        }
    }

    public void onPause() {
        if (currentItem != null) {
            currentItem.onPause();
        }
    }

    /**
     * The launcher is about to bind its items again. The hosted widget is kept: it is built from
     * the setting (refreshVisibility), not from a bound item.
     */
    public void clearItems() {
    }

    public void refreshVisibility() {
        if (LauncherPreferences.isSearchBarClinged(getContext())) {
            refreshDropTarget();
        } else {
            removeDropTarget();
        }
    }

    private void refreshDropTarget() {
        // If a widget is already hosted, only workspace copies are purged. Otherwise nothing
        // changes when findForScreen finds no item.
        if (currentItem != null) {
            removeItemsOnScreen();
        } else {
            ItemInfo drag = ItemInfo.findForScreen(launcher, widgetId);
            if (drag != null) {
                inflateDropTarget(drag);
                setOnLongClickListener(this);
                removeItemsOnScreen();
                updateWorkspaceChildren();
            }
        }
    }

    private void removeDropTarget() {
        if (currentItem != null) {
            // setVisibility(GONE) below passes through the override, so it is ignored during a
            // drag.
            currentItem.scheduleIdleCheck();
            removeView(currentItem);
            currentItem = null;
            setOnLongClickListener(null);
            setVisibility(GONE);
            updateWorkspaceChildren();
        }
    }

    private void inflateDropTarget(ItemInfo drag) {
        TouchAwareWidget view = drag.createView(launcher);
        if (view != null) {
            // The same info object becomes the view's tag and its widget data, with spans copied
            // from the item.
            ShortcutItem3 info = new ShortcutItem3(this.widgetId, drag.itemId);
            info.widgetInfo = view;
            info.spanX = drag.getSpanX();
            info.spanY = drag.getSpanY();
            view.setTag(info);
            view.setOnLongClickListener(this);
            view.setWidgetData(info);
            this.currentItem = view;
            this.currentItem.scheduleQuickCheck();
            // On an unsupported device the view is still hosted, but the bar keeps whatever
            // visibility it already had.
            if (LocaleUtils.isDeviceSupported(getContext())) {
                setVisibility(VISIBLE);
            }
            addView(view);
            view.setListening(true);
        }
    }

    public void setDragController(ClickCallback control) {
        if (currentItem instanceof SearchWidgetView) {
            ((SearchWidgetView) currentItem).applyTheme(control);
        }
    }

    @Override
    public void onDropped(DropTarget2 target, Object dragInfo, int reason) {
        // INVISIBLE rather than GONE keeps getWidgetHeight non-zero, so the pages keep the bar's
        // space while it is hidden for the drag.
        if (currentItem != null && getVisibility() != View.GONE) {
            super.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragEnded(boolean dispatchTouchResult) {
        if (currentItem != null && getVisibility() != View.GONE) {
            // The bar is shown again only when the launcher reports no dragged item.
            if (Launcher.getDraggedItem(launcher) == null) {
                super.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the hosted widget itself is not VISIBLE, touches are refused and the bar returns
        // false.
        if (currentItem != null && currentItem.getVisibility() != VISIBLE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onLongClick(View view) {
        // Both branches return false, so a long click is not consumed here.
        if (currentItem == null) {

            return false;
        } else {

            return false;
        }
    }

    /**
     * Deletes every collected item whose shortcutType equals widgetId, from its cell layout, its
     * folder and the launcher. Auto-arrange reorders only pages past the default screen. Returns
     * the first removed view, already detached, or null.
     */
    private View removeItemsOnScreen() {
        ArrayList<TouchAwareWidget> view = launcher.collectItemViews();
        ArrayList<TouchAwareWidget> viewForRemove = new ArrayList<>();
        for (TouchAwareWidget item : view) {
            if (item.getWidgetData().shortcutType == this.widgetId) {
                viewForRemove.add(item);
            }
        }
        if (viewForRemove.isEmpty()) {
            return null;
        }
        for (TouchAwareWidget item : viewForRemove) {
            if (item.getParent() instanceof WorkspaceCellLayout) {
                WorkspaceCellLayout layout = (WorkspaceCellLayout) item.getParent();
                layout.removeView(item);
                if (LauncherPreferences.isAutoArrange(launcher) && item.getWidgetData().screen > launcher.getWorkspace().getDefaultScreen()) {
                    layout.arrangeItems(false);
                }
            }
            // Folder and launcher removal run for every match, whether or not it sat in a
            // WorkspaceCellLayout.
            FolderUtils.removeItem(launcher, item.getWidgetData());
            launcher.removeWidgetItem(item.getWidgetData());
        }
        return viewForRemove.get(0);
    }

    public void onDragStart() {
        if (currentItem instanceof SearchWidgetView) {
            ((SearchWidgetView) currentItem).onPause();
        }
    }

    public void onDragEnd() {
        if (currentItem instanceof SearchWidgetView) {
            ((SearchWidgetView) currentItem).onResume();
        }
    }

    private void updateWorkspaceChildren() {
        updateTopInset();
        // Measured here, so the pages read the hosted widget's height (getWidgetHeight) before
        // the next layout pass reaches the bar.
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Workspace w = launcher.getWorkspace();
        // Each page recomputes its cell counts, taking the bar's height into account, then
        // requests a layout.
        for (int i = w.getChildCount() - 1; i >= 0; --i) {
            CellLayout2 layout = (CellLayout2) w.getChildAt(i);
            layout.updateCellCounts();
            layout.requestLayout();
        }
    }

    /**
     * The height the hosted widget takes below the bar's top inset, which every home page keeps
     * free above its first row; 0 while no widget is hosted or the bar is GONE.
     */
    public int getWidgetHeight() {
        return currentItem == null || getVisibility() == GONE ? 0 : currentItem.getMeasuredHeight();
    }

    public void updateTopInset() {
        if (currentItem != null) {
            // The inset comes from InsetsHolder's top value.
            InsetsHolder isetHolder = new InsetsHolder(getContext());
            applyTopInset((int) isetHolder.top);
        }
    }

    public void applyTopInset(int inset) {
        topInset = inset;
        // The top padding is the status bar height plus the action bar height plus the inset.
        this.setPadding(0, AnimFlags.STATUS_BAR_HEIGHT + AnimFlags.ACTION_BAR_HEIGHT + inset, 0, 0);

        if (currentItem != null) {
            boolean requiresLayout = false;
            LayoutParams params = (LayoutParams) currentItem.getLayoutParams();
            // A layout is requested only when this check finds a margin differing. The params
            // object is changed in place either way: both side margins become 8dp and the widget
            // is centred horizontally.
            if (params.leftMargin != inset || params.rightMargin != DensityUtils.dpToPx(getContext(), 8.0F)) {
                requiresLayout = true;
            }
            params.leftMargin = params.rightMargin = DensityUtils.dpToPx(getContext(), 8.0F);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            if (requiresLayout) {
                requestLayout();
            }
        }


    }
}
