package com.calmetor.launcher.ui.components.dragdrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.ui.components.menu.MenuView;

import unnamed.DragController;
import unnamed.DragEventListener;
import unnamed.DragLayerCleanupRunnable;
import unnamed.DropTarget2;
import unnamed.FolderPreviewAnimation;
import unnamed.TopViewFrameLayout;
import unnamed.WallpaperBlur;

/**
 * Root of the main layout. It hands the drag controller its touch and key events, its window
 * token and itself as the container of the drag. Above the home screen it holds the layers the
 * launcher adds (an open folder as the top view, backdrops) and the blurred picture of the
 * launcher behind them.
 */
public class DragLayer extends TopViewFrameLayout implements DragEventListener {
    /** How long the faded-out blur layer stays before it is removed. */
    private static final long REMOVE_DELAY = 300L;

    private DragController dragController;
    private Launcher launcher;

    private ImageView blurView;
    private View cleanupView;
    private boolean cleanupScheduled;
    private View hideView;
    private boolean hideScheduled;
    private View pendingRemoveView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
        if (controller != null) {
            controller.setContainerView(this);
            if (getWindowToken() != null) {
                controller.setWindowToken(getWindowToken());
            }
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dragController != null) {
            dragController.setWindowToken(getWindowToken());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (dragController != null && dragController.onKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    /** While a drag runs this layer takes the whole gesture. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragController == null) {
            return super.onTouchEvent(ev);
        }
        final boolean dragging = dragController.isDragging();
        dragController.onTouchEvent(ev);
        return dragging || super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return (dragController != null && dragController.onUnhandledMove(focused, direction))
                || super.dispatchUnhandledMove(focused, direction);
    }

    /** A drag starts: the delete zone is put above any overlay so it can take the drop. */
    @Override
    public void onDropped(DropTarget2 source, Object tag, int slop) {
        if (launcher != null && launcher.getDeleteZone() != null
                && launcher.getDeleteZone().getParent() == this) {
            bringChildToFront(launcher.getDeleteZone());
        }
    }

    @Override
    public void onDragEnded(boolean showExitAnim) {
        invalidate();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == blurView) {
            blurView = null;
        }
    }

    /**
     * Fades the main layout to alpha; the top view (an open folder), the blur layer, the menu and
     * the backdrops keep theirs.
     */
    public void animateAlpha(float alpha, long duration) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child == getTopView() || child == blurView || child instanceof MenuView
                    || child instanceof FolderPreviewAnimation) {
                continue;
            }
            child.animate().cancel();
            if (duration <= 0) {
                child.setAlpha(alpha);
            } else {
                child.animate().alpha(alpha).setDuration(duration).start();
            }
        }
    }

    public void animateBlur(boolean show, int duration) {
        animateBlurWithAlpha(show, duration, show, false, 1f);
    }

    /**
     * Shows (fading to maxAlpha) or hides the blurred picture of the launcher behind the layers.
     * apply takes a new picture; silent skips the fade. Once hidden the blur layer is removed
     * unless it is shown again meanwhile.
     */
    public void animateBlurWithAlpha(boolean show, int duration, boolean apply, boolean silent, float maxAlpha) {
        final long time = silent ? 0L : Math.max(0, duration);
        if (show) {
            if (blurView == null) {
                blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setAlpha(0f);
                addChild(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT), false, false, false);
                apply = true;
            }
            if (apply && launcher != null) {
                final Bitmap picture = WallpaperBlur.blurredLauncherBackground(launcher);
                if (picture != null) {
                    blurView.setImageBitmap(picture);
                }
            }
            blurView.setVisibility(View.VISIBLE);
            blurView.animate().cancel();
            blurView.animate().alpha(maxAlpha).setDuration(time).withEndAction(null).start();
        } else if (blurView != null) {
            final ImageView view = blurView;
            view.animate().cancel();
            view.animate().alpha(0f).setDuration(time).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    cleanupView = view;
                    if (!cleanupScheduled) {
                        cleanupScheduled = true;
                        postDelayed(new DragLayerCleanupRunnable(DragLayer.this), REMOVE_DELAY);
                    }
                }
            }).start();
        }
    }

    public static View getCleanupView(DragLayer layer) {
        return layer.cleanupView;
    }

    public static void setCleanupView(DragLayer layer, View view) {
        layer.cleanupView = view;
    }

    public static void setCleanupScheduled(DragLayer layer, boolean scheduled) {
        layer.cleanupScheduled = scheduled;
    }

    public static View getHideView(DragLayer layer) {
        return layer.hideView;
    }

    public static void setHideView(DragLayer layer, View view) {
        layer.hideView = view;
    }

    public static void setHideScheduled(DragLayer layer, boolean scheduled) {
        layer.hideScheduled = scheduled;
    }

    public static View getPendingRemoveView(DragLayer layer) {
        return layer.pendingRemoveView;
    }
}
