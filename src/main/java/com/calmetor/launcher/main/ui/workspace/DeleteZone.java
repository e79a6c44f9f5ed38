package com.calmetor.launcher.main.ui.workspace;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.components.deletezone.HiddenView;
import com.calmetor.launcher.ui.components.deletezone.LineView;

import java.util.ArrayList;

import unnamed.AnimationCallback;
import unnamed.AppShortcut;
import unnamed.AppWidgetItem;
import unnamed.CheckmarkLoadingView;
import unnamed.DesktopItem;
import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragTarget;
import unnamed.DropTarget2;
import unnamed.FolderUtils;
import unnamed.ItemPosition;
import unnamed.ListItem;
import unnamed.LoadingIndicator;
import unnamed.PackageHelper;
import unnamed.RotatingLoadingView;
import unnamed.UserFolder2;
import unnamed.WorkspaceHost;

/**
 * The bar at the top of the screen that shows while an item is dragged. An item that can be
 * removed (a shortcut, a widget, an empty folder) is deleted when dropped on it; a folder that
 * still holds items, or an app, is not. For an app the bar is split: the left half hides the app,
 * the right half uninstalls it. The LineView behind the icons draws the reveal over the half (or
 * the whole bar) the drag is over; the icons (RotatingLoadingView for delete, HiddenView for hide,
 * CheckmarkLoadingView for uninstall) animate while the drag is over them.
 */
public class DeleteZone extends FrameLayout implements DragTarget, DragEventListener {
    static final int MODE_REMOVE = 0;
    static final int MODE_APP = 1;
    static final int SIDE_NONE = 0;
    static final int SIDE_HIDE = 1;
    static final int SIDE_UNINSTALL = 2;

    private Launcher launcher;
    private DragController dragController;

    private final LineView lineView;
    private final RotatingLoadingView deleteView;
    private final HiddenView hideView;
    private final CheckmarkLoadingView uninstallView;
    private final int zoneHeight;
    private final int barHeight;

    private final int[] location = new int[2];
    private final RectF dropZone = new RectF();

    int mode = MODE_REMOVE;
    /** The half of an app drag that is active (its animation runs). */
    int side = SIDE_NONE;
    /** The half the line moves to once it has finished folding back. */
    private int pendingSide = SIDE_NONE;

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoneHeight = getResources().getDimensionPixelSize(R.dimen.af);
        barHeight = zoneHeight - getResources().getDimensionPixelSize(R.dimen.ag);
        lineView = new LineView(context, null);
        deleteView = new RotatingLoadingView(context);
        hideView = new HiddenView(context);
        uninstallView = new CheckmarkLoadingView(context);
        addView(lineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, zoneHeight));
        addView(deleteView, new LayoutParams((int) deleteView.getContentWidth(), zoneHeight));
        addView(hideView, new LayoutParams((int) hideView.getContentWidth(), zoneHeight));
        addView(uninstallView, new LayoutParams((int) uninstallView.getContentWidth(), zoneHeight));
        lineView.setCallBack(new AnimationCallback() {
            @Override
            public void onAnimationFinished() {
                onLineFolded();
            }
        });
        setMode(MODE_REMOVE);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /** A regular app is never deleted from here; it can be hidden or uninstalled instead. */
    static boolean isApp(Object tag) {
        return tag instanceof AppShortcut && !((AppShortcut) tag).isPlaceholder();
    }

    /** Shortcuts, widgets and empty folders are deleted; a folder that holds items is not. */
    static boolean canDelete(Object tag) {
        if (tag instanceof AppShortcut) {
            return ((AppShortcut) tag).isPlaceholder();
        }
        if (tag instanceof UserFolder2) {
            return ((UserFolder2) tag).getItems().isEmpty();
        }
        return tag instanceof ListItem;
    }

    private void setMode(int mode) {
        this.mode = mode;
        deleteView.setVisibility(mode == MODE_REMOVE ? View.VISIBLE : View.GONE);
        hideView.setVisibility(mode == MODE_APP ? View.VISIBLE : View.GONE);
        uninstallView.setVisibility(mode == MODE_APP ? View.VISIBLE : View.GONE);
        lineView.setDefault();
    }

    /** A drag starts: the bar shows, laid out for the dragged item, and becomes the drop zone. */
    @Override
    public void onDropped(DropTarget2 source, Object tag, int slop) {
        if (!(tag instanceof ListItem)) {
            return;
        }
        setMode(isApp(tag) ? MODE_APP : MODE_REMOVE);
        resetAnimations();
        setVisibility(View.VISIBLE);
        if (dragController != null) {
            getLocationOnScreen(location);
            dropZone.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            dragController.setDropZone(dropZone);
        }
    }

    @Override
    public void onDragEnded(boolean showExitAnim) {
        setVisibility(View.INVISIBLE);
        resetAnimations();
        if (dragController != null) {
            dragController.setDropZone(null);
        }
    }

    private void resetAnimations() {
        side = SIDE_NONE;
        pendingSide = SIDE_NONE;
        lineView.setChangeOperation(false);
        lineView.setAnimationStart(false);
        lineView.setCount(100);
        for (LoadingIndicator indicator : new LoadingIndicator[] {deleteView, hideView, uninstallView}) {
            indicator.setAnimationStart(false);
            indicator.setCount(100);
        }
    }

    /** The half of the bar at x (relative to the bar) for an app drag. */
    int sideAt(int x) {
        return x < getWidth() / 2 ? SIDE_HIDE : SIDE_UNINSTALL;
    }

    @Override
    public void onDragEnter(ItemPosition d) {
        if (mode == MODE_REMOVE) {
            if (!canDelete(d.tag)) {
                return;
            }
            lineView.setDefault();
            lineView.setAnimationStart(true);
            deleteView.setAnimationStart(true);
        } else {
            side = SIDE_NONE;
            switchSide(sideAt(d.x));
        }
    }

    @Override
    public void onDragOver(ItemPosition d) {
        if (mode == MODE_APP) {
            final int at = sideAt(d.x);
            if (at != side) {
                switchSide(at);
            }
        }
    }

    /**
     * Changes the active half. The line first folds back; it opens over the new half when it is
     * done (onLineFolded). With no half active yet it opens right away.
     */
    private void switchSide(int newSide) {
        final int oldSide = side;
        side = newSide;
        indicatorFor(newSide).setAnimationStart(true);
        if (oldSide == SIDE_NONE) {
            placeLine(newSide);
            lineView.setAnimationStart(true);
        } else {
            indicatorFor(oldSide).setAnimationStart(false);
            pendingSide = newSide;
            lineView.setChangeOperation(true);
            lineView.setAnimationStart(false);
        }
    }

    void onLineFolded() {
        lineView.setChangeOperation(false);
        if (pendingSide != SIDE_NONE && pendingSide == side) {
            placeLine(pendingSide);
            lineView.setAnimationStart(true);
        }
        pendingSide = SIDE_NONE;
    }

    private void placeLine(int forSide) {
        if (forSide == SIDE_HIDE) {
            lineView.setHiddenOperation();
        } else {
            lineView.setUninstallOperation();
        }
    }

    private LoadingIndicator indicatorFor(int forSide) {
        return forSide == SIDE_HIDE ? hideView : uninstallView;
    }

    @Override
    public void onDragTransition(ItemPosition d, DragTarget next) {
        if (next == this) {
            return;
        }
        side = SIDE_NONE;
        pendingSide = SIDE_NONE;
        lineView.setChangeOperation(false);
        lineView.setAnimationStart(false);
        deleteView.setAnimationStart(false);
        hideView.setAnimationStart(false);
        uninstallView.setAnimationStart(false);
    }

    /**
     * An app is taken (to be hidden or uninstalled; its source keeps the icon). Anything else only
     * when it can be deleted.
     */
    @Override
    public boolean acceptDrop(ItemPosition d) {
        if (mode == MODE_APP) {
            return isApp(d.tag);
        }
        return canDelete(d.tag);
    }

    @Override
    public void bindIcon(ItemPosition d) {
        if (launcher == null) {
            return;
        }
        if (mode == MODE_APP && isApp(d.tag)) {
            final AppShortcut app = (AppShortcut) d.tag;
            if (sideAt(d.x) == SIDE_HIDE) {
                launcher.installShortcuts(true, app.getIntent());
            } else {
                PackageHelper.uninstallItem(launcher, app, -1);
            }
            return;
        }
        if (!canDelete(d.tag)) {
            return;
        }
        final ListItem item = (ListItem) d.tag;
        // An item from a folder leaves that folder, as the other drop targets take it out.
        if (d.target instanceof WorkspaceHost) {
            ((WorkspaceHost) d.target).removeItem((DesktopItem) d.tag);
        }
        if (item instanceof AppShortcut) {
            launcher.removeShortcutFromModel((AppShortcut) item, true);
        } else if (item instanceof UserFolder2) {
            launcher.removeFolder((UserFolder2) item, true, false);
        } else if (item instanceof AppWidgetItem) {
            launcher.deleteWidget((AppWidgetItem) item);
        }
        FolderUtils.deleteItem(launcher, item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(zoneHeight, MeasureSpec.EXACTLY));
    }

    /** The delete icon sits in the middle, hide and uninstall in the middle of their halves. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left;
        lineView.layout(0, 0, width, barHeight);
        centre(deleteView, width / 2);
        centre(hideView, width / 4);
        centre(uninstallView, width * 3 / 4);
    }

    private void centre(View view, int centreX) {
        final int w = view.getMeasuredWidth();
        view.layout(centreX - w / 2, 0, centreX - w / 2 + w, zoneHeight);
    }
}
