/*
 * Runs a launcher drag and drop. startDragView takes a bitmap snapshot of the source view, shows
 * it as a floating DragView window and hides the source according to the drag action. Touch events
 * then arrive through onInterceptTouchEvent, which records the down point, and onTouchEvent, which
 * moves the drag view and tracks the DragTarget under it, trying delete zones first. onTouchEvent
 * also fires onDragEnter, onDragOver and onDragTransition, and starts delayed edge scrolls through
 * DragScrollHandler. On release, dispatchDrag offers the target the shared ItemPosition and
 * reports the result to the DropTarget2 source, and endDrag restores the source view and notifies
 * each DragEventListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.main.ui.components.UserFolderIcon;
import com.calmetor.launcher.main.ui.workspace.DeleteZone;

import java.util.ArrayList;
import java.util.List;

public class DragController {
    /**
     * Its width sets where the right scroll band starts, and its height bounds where edge
     * scrolling may start; it must be set before touch events arrive during a drag.
     */
    private View containerView;
    /**
     * Used both to hide the soft keyboard and to attach the drag view window.
     */
    private IBinder windowToken;
    /**
     * Screen position of the last down event, clamped to the screen. startDragView places the grab
     * point from it, and move and up events measure slop from it.
     */
    private float downX;
    private float downY;
    /**
     * Screen top-left corner of the dragged view, or of a view-sized box centred on the down point
     * when that point lies outside the view.
     */
    private int offsetX;
    private int offsetY;
    private View dragSourceView;
    /**
     * If this view is the drag source, endDrag leaves it hidden instead of making it visible
     * again.
     */
    private View hiddenView;
    private DragSourceListener dragListener;
    /**
     * Scratch array for screen locations, shared by startDragView, findDropTarget and the drop
     * code. Its contents hold only until the next call that fills it.
     */
    private final int[] locationBuffer = new int[2];
    private final int[] locationBuffer2 = new int[2];
    private ArrayList<DragEventListener> dragListeners = new ArrayList<DragEventListener>();
    private ArrayList<DragTarget> dropTargets = new ArrayList<DragTarget>();
    /**
     * A single ItemPosition reused by every drag. startDrag resets its fields, and every target
     * receives this same object.
     */
    private ItemPosition dragState = new ItemPosition();
    private InputMethodManager inputMethodManager;
    /**
     * The target that last got onDragEnter; move events compare against it to choose between
     * onDragOver and a transition.
     */
    private DragTarget currentTarget;
    private Rect hitRect = new Rect();
    private boolean dragging;
    /**
     * Set when the drag leaves a target or is cancelled, so that the next drop finds its target by
     * position instead of reusing currentTarget. Every move event clears it.
     */
    private boolean useHitTest;
    private View unhandledMoveTarget;
    ArrayList<DragScrollListener> scrollListeners = new ArrayList<DragScrollListener>();
    /**
     * 1 while a delayed edge scroll is posted, 0 otherwise; DragScrollHandler.run sets it back to
     * 0.
     */
    int scrollPending = 0;
    private DragScrollHandler scrollHandler = new DragScrollHandler(this);
    /**
     * Width in pixels of the left and right bands that trigger edge scrolling.
     */
    private int edgeSize;
    Context context;
    /**
     * Tested against the drag view's position to decide whether a BaseItem2 is over the delete
     * zone; while it is null, that test is skipped.
     */
    private RectF dropZoneRect;
    private boolean ready = true;
    private boolean pendingReposition = false;
    private FinishAwareHandler handler;
    /** The drag view of a finished drag whose drop animation still shows it (a dirty drop). */
    private DragView droppedView;
    /**
     * Obtained here, recycled by every endDrag, and obtained again by trackMotion on the next
     * event.
     */
    private VelocityTracker velocityTracker;
    /**
     * Reused output of computeVelocity, in pixels per second.
     */
    private final PointF velocity = new PointF();
    private final Vibrator vibrator;

    public DragController(final Context context) {
        final Resources res = context.getResources();

        this.context = context;
        handler = new DragContextHandler(this);
        // The band width comes from a dimension resource in pixels, so it follows the screen
        // density.
        edgeSize = res.getDimensionPixelSize(com.calmetor.launcher.R.dimen.ai);

        velocityTracker = VelocityTracker.obtain();
        vibrator = (Vibrator) this.context.getSystemService("vibrator");
    }

    /**
     * Clamps v into [minv, maxv) with an exclusive upper bound: clamp(1080, 0, 1080) gives 1079
     * and clamp(-5, 0, 1080) gives 0.
     */
    private static int clamp(int v, final int minv, final int maxv) {
        if (v < minv) return minv;
        if (v >= maxv) return maxv - 1;
        return v;
    }

    /**
     * Takes a snapshot of a view through its drawing cache, first unwrapping a DragSourceWrapper
     * to its inner view. Returns a copy of the cache, or null when the cache cannot be built or
     * memory runs out.
     */
    private Bitmap getViewBitmap(View v, final boolean useCache) {

        Bitmap bitmap = null;
        try {
            if (v instanceof DragSourceWrapper) {
                DragSourceWrapper wrapper = (DragSourceWrapper) v;
                v = wrapper.getView();
            }

            // Focus and pressed state are dropped so that neither shows in the snapshot.
            v.clearFocus();
            v.setPressed(false);

            final boolean willNotCache = v.willNotCacheDrawing();
            v.setWillNotCacheDrawing(false);

            final int color = v.getDrawingCacheBackgroundColor();
            // The cache is built on a transparent background. An existing cache made with another
            // background colour is destroyed first so that it is rebuilt.
            v.setDrawingCacheBackgroundColor(0);

            if (color != 0) {
                v.destroyDrawingCache();
            }

            v.buildDrawingCache();
            final Bitmap cacheBitmap = v.getDrawingCache();

            if (cacheBitmap == null) {
                ErrorLogger.logErrorWithCause("Launcher.DragController", "failed getViewBitmap(" + v + ")", new RuntimeException());
                v.setWillNotCacheDrawing(willNotCache);
                v.setDrawingCacheBackgroundColor(color);
                return null;
            }

            try {
                // The finally block destroys the cache, so the result must be a copy; the view's
                // caching settings are restored either way.
                bitmap = BitmapUtil.copyBitmap(cacheBitmap);
            } finally {
                v.destroyDrawingCache();
                v.setWillNotCacheDrawing(willNotCache);
                v.setDrawingCacheBackgroundColor(color);
            }

        } catch (OutOfMemoryError e) {
            ErrorLogger.logErrorWithCause("Launcher.DragController", "e  = " + e.toString(), e);
        }

        return bitmap;
    }

    /**
     * Returns the target under the screen point (x, y) and fills dest through isOverTarget.
     * Visible DeleteZone targets are tried first, in registration order. All targets are then
     * tried from last added to first, so where targets overlap the later registration wins. Every
     * target must be a View, since each is cast to one.
     */
    private DragTarget findDropTarget(final int x, final int y, final int[] dest) {

        final ArrayList<DragTarget> targets = dropTargets;
        final int count = targets.size();
        final List<DragTarget> deleteZones = new ArrayList<DragTarget>();

        for (DragTarget target : targets) {
            if (isVisibleInHierarchy((View) target) && target instanceof DeleteZone) {
                deleteZones.add(target);
            }
        }

        for (DragTarget deleteZone : deleteZones) {
            if (isOverTarget(x, y, dest, deleteZone)) return deleteZone;
        }

        for (int i = count - 1; i >= 0; i--) {
            final DragTarget target = targets.get(i);

            if (isOverTarget(x, y, dest, target)) return target;
        }

        return null;
    }

    /**
     * Fills p with the tracked velocity in pixels per second (unit of 1000 ms), capped at the
     * platform's maximum fling velocity.
     */
    private final void computeVelocity(final PointF p) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        final int vmax = configuration.getScaledMaximumFlingVelocity();

        velocityTracker.computeCurrentVelocity(1000, vmax);
        p.x = velocityTracker.getXVelocity();
        p.y = velocityTracker.getYVelocity();
    }

    private void notifyDragListener(final Object item) {
        if (dragListener != null) {
            dragListener.onDragViewChanged(item, dragSourceView);
        }
    }

    /**
     * Drops the item at (posX, posY). dragState receives the target-local point, the raw touch in
     * spanX/spanY and the velocity in scaleX/scaleY. It also receives the drag view's screen
     * centre in cellX/cellY, or Integer.MIN_VALUE when no drag view is attached. Returns true
     * whenever a target was found, even one that refuses the drop.
     */
    private boolean dispatchDrag(final float posX, final float posY, final int touchX,
            final int touchY, final PointF vel) {
        final int[] coordinates = locationBuffer;

        final DragTarget target;

        // After a target was left or the drag was cancelled, the target is found again by
        // position. Otherwise the last entered target is reused, and isOverTarget only fills the
        // coordinates.
        if (useHitTest) {
            target = findDropTarget((int) posX, (int) posY, coordinates);
        } else {
            target = currentTarget;
            isOverTarget((int) posX, (int) posY, coordinates, currentTarget);
        }

        dragState.x = coordinates[0];
        dragState.y = coordinates[1];
        dragState.spanX = touchX;
        dragState.spanY = touchY;
        dragState.cellX = Integer.MIN_VALUE;
        dragState.cellY = Integer.MIN_VALUE;
        dragState.scaleX = vel.x;
        dragState.scaleY = vel.y;

        if (dragState.owner != null && dragState.owner.isAttached()) {
            final View view = dragState.owner;
            view.getLocationOnScreen(locationBuffer2);

            // Example: a drag view at screen (200, 500) that is 100 by 120 px gives a centre of
            // (250, 560).
            dragState.cellX = locationBuffer2[0] + view.getWidth() / 2;
            dragState.cellY = locationBuffer2[1] + view.getHeight() / 2;
        }

        if (target != null) {
            dragState.selected = true;
            useHitTest = false;
            // The target sees a transition to itself before it is asked to accept. The source then
            // learns through onDropCompleted whether the target took the item through bindIcon.
            target.onDragTransition(dragState, target);

            if (target.acceptDrop(dragState)) {
                target.bindIcon(dragState);
                dragState.target.onDropCompleted((View) target, true);
                return true;
            }
            dragState.target.onDropCompleted((View) target, false);
            return true;
        }
        dragState.target.onDropCompleted((View) target, false);
        return false;
    }

    /**
     * Tests whether (posX, posY) hits target, after moving its hit rect from parent coordinates to
     * screen coordinates. On a hit with an ordinary target, dest becomes the point relative to the
     * target: a target at screen (0, 300) and a touch at (120, 450) give (120, 150). For a folder
     * icon, dest keeps the icon's screen location.
     */
    private boolean isOverTarget(final int posX, final int posY, final int[] dest,
            final DragTarget target) {
        final Rect rect = hitRect;

        // A hidden target, or one with any hidden ancestor, never matches.
        if (target == null || !isVisibleInHierarchy((View) target)) return false;

        target.getHitRect(rect);
        target.getLocationOnScreen(dest);
        rect.offset(dest[0] - target.getLeft(), dest[1] - target.getTop());

        if (target instanceof UserFolderIcon) {
            final UserFolderIcon folderIcon = (UserFolderIcon) target;

            if (folderIcon.getTag() instanceof ItemGroup &&
                    !((ItemGroup) folderIcon.getTag()).contains(dragState.tag)) {
                // The folder does not take this item.
                return false;
            }

            // Folder hits use the centre of the drag image, not the finger. The touch minus the
            // grab offset gives the image's left and top, and adding half the drag size gives its
            // centre.
            final float x = posX - dragState.xOffset + dragState.owner.getDragWidth() / 2;
            final float y = posY - dragState.yOffset + dragState.owner.getDragHeight() / 2;

            final float cx = rect.left + (rect.width()) / 2;
            final float cy = (rect.top) + (rect.height() / 2);

            final float distance = FloatMath
                    .sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));

            // The centre must lie within 0.55 base icon sizes of the folder's centre; with a 100
            // px base icon, a distance under 55 px is a hit.
            if (distance < (0.55 * IconRenderer.getBaseIconSize(context))) return true;
        } else if (rect.contains(posX, posY)) {
            dest[0] = posX - dest[0];
            dest[1] = posY - dest[1];

            return true;
        }

        return false;
    }

    /**
     * Begins a drag with bitmap b. It hides the soft keyboard, calls each listener's onDropped
     * with the source, item and action value, and resets dragState. It vibrates for 35 ms on a
     * pickup when haptics are on, then shows a new DragView window. Returns whether the drag
     * started.
     */
    private boolean startDrag(final Bitmap b, final int dragLayerX, final int dragLayerY,
            final int textureWidth, final int textureHeight, final DropTarget2 source2,
            final Object dragInfo, final int slop, final boolean pickup) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService("input_method");
        }

        try {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {}

        for (DragEventListener listener : dragListeners) {
            listener.onDropped(source2, dragInfo, slop);
        }

        // Grab point inside the view: a down at (130, 230) on a view at (100, 200) gives (30, 30),
        // which keeps the image under the finger at the same spot.
        final int viewX = (int) downX - offsetX;
        final int viewY = (int) downY - offsetY;
        final float offX = downX - offsetX;
        final float offY = downY - offsetY;

        dragState.selected = false;
        dragState.xOffset = (int) offX;
        dragState.yOffset = (int) offY;
        dragState.target = source2;
        dragState.tag = dragInfo;
        dragState.dirty = false;

        if (pickup && LocaleUtils.isHapticEnabled(context)) {
            vibrator.vibrate(35);
        }

        try {
            // A drag view left over from an earlier drag is cancelled before the new one replaces
            // it.
            if (dragState.owner != null) dragState.owner.cancel();

            dragState.owner = new DragView(context, b, viewX, viewY, dragLayerX, dragLayerY,
                    textureWidth, textureHeight, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
            dragState.owner.attachToWindow(windowToken, (int) downX, (int) downY);

            dragging = true;
        } catch (OutOfMemoryError e) {
            cancelDrag(false);
            dragging = false;
        }

        return dragging;
    }

    /**
     * Finishes a drag. The source view becomes visible again unless it is the hidden view, the
     * drag view is dismissed or kept when dirty, and listeners hear onDragEnded. The scroll-end
     * notice and tracker recycling happen even when no drag is running.
     */
    private void endDrag(final boolean positive) {
        boolean dirty = false;

        if (dragging) {
            dragging = false;

            if (dragSourceView != null && dragSourceView != hiddenView) {
                dragSourceView.setVisibility(View.VISIBLE);
            }

            if (dragState.owner != null) {
                dirty = dragState.dirty;

                // A dirty drag view is neither dismissed here nor reported to end listeners; it is
                // kept for setDragView/removeDragView, which end it when its animation is done.
                if (!dirty) dragState.owner.dismiss();
                else droppedView = dragState.owner;

                dragState.owner = null;
            }

            if (dragState.target != null) dragState.target = null;

            if (!dirty) {
                for (DragEventListener listener : dragListeners) {
                    listener.onDragEnded(positive);
                }
            }

            dragSourceView = null;
            hiddenView = null;
        }

        scrollHandler.notifyScrollEnd();
        recycleVelocityTracker();
        ready = true;
    }

    /**
     * Feeds every touch event to the velocity tracker, which computeVelocity and
     * computeFlingVelocity read later.
     */
    private void trackMotion(final MotionEvent evt) {

        // Create VelocityTracker lazily
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(evt);
    }

    private void adjustToTarget(final DragTarget container) {
        final int[] buffer = locationBuffer;
        container.getLocationOnScreen(buffer);
        final Rect hitRect = this.hitRect;
        container.getHitRect(hitRect);
        container.getLocationOnScreen(buffer);
        hitRect.offset(buffer[0] - container.getLeft(), buffer[1] - container.getTop());

        final int targetX = dragState.x + buffer[0];
        final int targetY = dragState.y + buffer[1];

        dragState.x = targetX - buffer[0];
        dragState.y = targetY - buffer[1];
    }

    /**
     * True only when v and every View ancestor are VISIBLE; one INVISIBLE or GONE parent makes the
     * whole chain count as hidden.
     */
    private boolean isVisibleInHierarchy(View v) {
        for (Object o = v; o instanceof View; o = ((View) o).getParent()) {
            if (((View) o).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /**
     * Stores the velocity in dragState.dragOffsetX/Y, clamped to plus or minus 100 px/s: 350
     * becomes 100, and -20 stays -20.
     */
    private void computeFlingVelocity() {
        final ViewConfiguration config = ViewConfiguration.get(context);
        final int maxvel = config.getScaledMaximumFlingVelocity();

        velocityTracker.computeCurrentVelocity(1000, maxvel);

        final float maxv = 100;
        dragState.dragOffsetX = Math.max(Math.min(maxv, velocityTracker.getXVelocity()), -maxv);
        dragState.dragOffsetY = Math.max(Math.min(maxv, velocityTracker.getYVelocity()), -maxv);
    }

    /**
     * Errors from recycle are ignored. The field is nulled so that trackMotion obtains a fresh
     * tracker.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            try {
                velocityTracker.recycle();
            } catch (Throwable ignored) {}
            velocityTracker = null;
        }
    }

    /**
     * If no target is current, probes at the drag source's top-left corner and enters the target
     * found there. This gives the drag a starting target before any move.
     */
    public void notifyDragStarted() {
        if (currentTarget == null) {
            final int[] buffer = locationBuffer;
            final DragTarget initialTarget = findDropTarget(offsetX, offsetY, buffer);

            if (initialTarget != null) {
                dragState.x = buffer[0];
                dragState.y = buffer[1];

                initialTarget.onDragEnter(dragState);
                currentTarget = initialTarget;
            }
        }
    }

    public void setDropZone(final RectF r) {
        dropZoneRect = r;
    }

    public void setWindowToken(final IBinder windowToken) {
        this.windowToken = windowToken;

    }

    /**
     * Replaces the kept drag view of a dirty drop; the one replaced (for example by null once the
     * drop animation is done) is removed and its drag ended.
     */
    public void setDragView(final DragView dragView) {
        final DragView previous = droppedView;
        droppedView = dragView;
        if (previous != null && previous != dragView) removeDragView(previous);
    }

    public void setMoveTarget(final View unhandledMoveTarget) {
        this.unhandledMoveTarget = unhandledMoveTarget;
    }

    /**
     * Reports the drawable to the source listener, then starts the drag with action 1, which
     * leaves the source view visible. The accessibility flag acts as the pickup flag and so
     * controls the haptic pulse; the source listener is not called again.
     */
    public void startDragWithDrawable(final View v, final DropTarget2 source, final Object info,
            final int dragAction, final boolean accessibility, final Drawable drawable) {
        if (dragListener != null) {
            dragListener.onDragStarted(info, drawable);
        }

        startDragView(v, source, info, 1, accessibility, false);
    }

    public void setDragSourceListener(final DragSourceListener listener) {
        dragListener = listener;
    }

    public void removeDragListener(final DragEventListener listener) {
        if (listener != null) {
            dragListeners.remove(listener);
        }
    }

    public void setScrollView(final DragScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Ends a drop that kept its drag view: the view goes and the drag listeners hear the end that
     * endDrag held back.
     */
    public void removeDragView(final DragView dragView) {
        if (dragView != null) dragView.dismiss();
        if (dragView == droppedView) droppedView = null;

        for (DragEventListener listener : dragListeners) {
            listener.onDragEnded(false);
        }
    }

    public void addDropTarget(final DragTarget target) {
        dropTargets.add(target);
    }

    /**
     * While dragging, leaves the current target and tells the source that the drop failed with no
     * target; endDrag runs in either case.
     */
    public void cancelDrag(final boolean positive) {
        if (dragging) {
            if (currentTarget != null) {
                // This makes a later drop find its target again by position.
                useHitTest = true;
                currentTarget.onDragTransition(dragState, null);
            }

            dragState.selected = true;
            if (dragState.target != null) {
                dragState.target.onDropCompleted(null, false);
            }
        }

        endDrag(positive);
    }

    /**
     * Key events are consumed only while a drag runs.
     */
    public boolean onKeyEvent(final KeyEvent evt) {
        return dragging;
    }

    /**
     * Records motion and clamps the raw coordinates to the screen. A down stores the start point
     * and clears the current target. An up or cancel during a drag drops at the clamped point and
     * ends the drag. Returns true only while dragging with a single pointer, so the drag takes
     * over the following events.
     */
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        trackMotion(ev);

        final int posX = clamp((int) ev.getRawX(), 0, ScreenMetrics.getMetricsWidth(context));
        final int posY = clamp((int) ev.getRawY(), 0, ScreenMetrics.getMetricsHeight(context));

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                downX = posX;
                downY = posY;

                currentTarget = null;
                break;

            case MotionEvent.ACTION_UP:

            // Up falls through to this case, so both up and cancel drop the item.
            case MotionEvent.ACTION_CANCEL:

                if (dragging) {
                    computeFlingVelocity();
                    computeVelocity(velocity);

                    dispatchDrag(posX, posY, posX, posY, velocity);
                }

                endDrag(false);
                break;
        }
        return (dragging && ev.getPointerCount() == 1);
    }

    public boolean onUnhandledMove(final View focused, final int keyCode) {
        return unhandledMoveTarget != null &&
                unhandledMoveTarget.dispatchUnhandledMove(focused, keyCode);
    }

    /**
     * Starts dragging v: takes its snapshot and finds its screen corner. Once the drag starts, it
     * hides v as GONE for action 0 or INVISIBLE for action 2; any other action leaves v visible.
     * Returns false if the snapshot or the drag view fails.
     */
    public boolean startDragView(final View v, final DropTarget2 source, final Object info,
            final int dragAction, final boolean pickup, final boolean notifyListener) {
        dragSourceView = v;

        final Bitmap b = getViewBitmap(v, false);
        if (b == null) return false;

        final int[] loc = locationBuffer;
        v.getLocationOnScreen(loc);

        offsetX = loc[0];
        offsetY = loc[1];

        final int width = v.getMeasuredWidth();
        final int height = v.getMeasuredHeight();

        // Example: a down at (50, 250) on an 80 by 80 view at (100, 200) lies outside the view, so
        // the corner becomes (10, 210) and the image is centred on the finger.
        if (offsetX > downX || offsetX + width < downX || offsetY > downY ||
                offsetY + height < downY) {
            offsetX = (int) (downX - width / 2.0f);
            offsetY = (int) (downY - height / 2.0f);
        }

        if (notifyListener) notifyDragListener(info);

        if (startDrag(b, 0, 0, b.getWidth(), b.getHeight(), source, info, dragAction, pickup)) {
            if (dragAction == 0) {
                v.setVisibility(View.GONE);
            } else if (dragAction == 2) {
                v.setVisibility(View.INVISIBLE);
            }
        } else {
            return false;
        }
        return true;
    }

    public void clearScrollViews() {
        scrollListeners.clear();
    }

    /**
     * While dragging, moves the drag view and tracks targets on move, drops on up and cancels on
     * cancel. Always returns false.
     */
    public boolean onTouchEvent(final MotionEvent ev) {
        final View toCheck = containerView;

        if (dragging) {
            if (context instanceof Launcher) {
                final Launcher launcher = (Launcher) context;
                final TouchDispatcher layout = launcher.getWorkspaceView();

                // A shown workspace view also receives every event during the drag.
                if (layout != null && layout.isShown()) layout.dispatchEvent(ev);
            }

            trackMotion(ev);

            final int action = ev.getAction();
            final int posX = clamp((int) ev.getRawX(), 0, ScreenMetrics.getMetricsWidth(context));
            final int posY = clamp((int) ev.getRawY(), 0, ScreenMetrics.getMetricsHeight(context));
            // A touch counts as inside the container when its screen y is less than the
            // container's height; edge scrolling can start only then.
            final boolean inContainer = (posY < containerView.getHeight());

            switch (action) {
                case MotionEvent.ACTION_MOVE:

                    useHitTest = false;
                    // The drag view follows the raw, unclamped touch position.
                    dragState.owner.setPosition((int) ev.getRawX(), (int) ev.getRawY());
                    final int[] buffer = locationBuffer;
                    final int sizeY = dragState.owner.getHeight();

                    DragTarget target = null;
                    boolean overDelete = false;

                    if (dragState.tag instanceof BaseItem2) {
                        final BaseItem2 info = (BaseItem2) dragState.tag;

                        if (dropZoneRect != null) {
                            // A drag view above the top of the screen counts as over the drop zone.
                            if (dragState.owner.getY() < 0) {
                                overDelete = true;
                            } else {
                                // The probe point lies a fraction of the drag view's height below
                                // its top. The fraction is 0.5 in portrait or 0.8 in landscape for
                                // items more than one row high, otherwise 0.7 or 0.9. A 200 px
                                // view of a one-row item in portrait probes 140 px down.
                                final float factor;
                                final Configuration cfg =
                                        context.getResources().getConfiguration();

                                if (info.spanY > 1) {
                                    factor = cfg.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                                            0.8f : 0.5f;
                                } else {
                                    factor = cfg.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                                            0.9f : 0.7f;
                                }

                                overDelete = dropZoneRect.contains(dragState.owner.getX(),
                                        dragState.owner.getY() + factor * sizeY);
                            }

                            if (overDelete) {
                                // Over the drop zone, the target is looked up at the drag view's
                                // horizontal centre, 6 px below the zone's top, so the delete zone
                                // is found wherever the finger is.
                                target = findDropTarget((int) (dragState.owner.getX() +
                                        dragState.owner.getWidth() / 2), (int) (dropZoneRect.top + 6), buffer);
                            }
                        }
                    }

                    // Otherwise the target is the one under the finger.
                    if (!overDelete) target = findDropTarget(posX, posY, buffer);

                    dragState.x = buffer[0];
                    dragState.y = buffer[1];

                    if (target != null) {
                        // The same target gets onDragOver. A new target is entered after the old
                        // one is told of the transition; with no target, the old one is told it
                        // was left.
                        if (currentTarget == target) {
                            target.onDragOver(dragState);
                        } else {
                            if (currentTarget != null) {
                                useHitTest = true;
                                currentTarget.onDragTransition(dragState, target);
                            }

                            if (pendingReposition) {
                                pendingReposition = false;
                                adjustToTarget(target);
                            }

                            target.onDragEnter(dragState);
                        }

                    } else {
                        if (currentTarget != null) {
                            useHitTest = true;
                            currentTarget.onDragTransition(dragState, null);
                        }
                    }

                    currentTarget = target;

                    if (dragState.target != null) {
                        final float fx = Math.abs(posX - downX);
                        final float fy = Math.abs(posY - downY);

                        // Slop fires on every move once the finger is more than 20 px from the
                        // down point on either axis.
                        if (fx > 20 || fy > 20) dragState.target.onDragSlop();
                    }

                    final boolean inRight = posX > containerView.getWidth() - edgeSize;
                    final boolean inLeft = posX < edgeSize;

                    // Holding within edgeSize of the left edge posts a left scroll after 600 ms.
                    // scrollPending blocks a second post until the first has run or been
                    // cancelled.
                    if (inContainer && !overDelete && inLeft) {
                        if (scrollPending == 0) {
                            scrollPending = 1;
                            scrollHandler.setScrollDirection(0);
                            scrollHandler.notifyScrollStart();
                            handler.postDelayed(scrollHandler, 600);
                        }
                    } else if (inContainer && !overDelete && inRight) {
                        if (scrollPending == 0) {
                            scrollPending = 1;
                            scrollHandler.setScrollDirection(1);
                            scrollHandler.notifyScrollStart();
                            handler.postDelayed(scrollHandler, 600);
                        }
                    } else if (scrollPending == 1) {
                        scrollPending = 0;
                        scrollHandler.setScrollDirection(1);
                        scrollHandler.notifyScrollEnd();
                        handler.removeCallbacks(scrollHandler);
                    } else if (scrollPending == 0) {
                        scrollHandler.notifyScrollEnd();
                    }
                    break;

                case MotionEvent.ACTION_DOWN:

                    downX = posX;
                    downY = posY;

                    // A down inside an edge band posts a scroll right away, in whatever direction
                    // was set last.
                    if (inContainer &&
                            (posX < edgeSize || posX > toCheck.getWidth() - edgeSize)) {
                        scrollPending = 1;
                        scrollHandler.notifyScrollStart();
                        handler.postDelayed(scrollHandler, 600);
                    } else {
                        scrollPending = 0;
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    if (dragState.target != null) {
                        final float fx = Math.abs(posX - downX);
                        final float fy = Math.abs(posY - downY);

                        if (fx > 20 || fy > 20) dragState.target.onDragSlop();
                    }

                    // Any pending edge scroll is dropped before the drop is delivered.
                    handler.removeCallbacks(scrollHandler);
                    scrollPending = 0;

                    if (dragging) {
                        computeVelocity(velocity);

                        // A release over the delete zone drops at the same probe point the move
                        // used, so the drop still reaches the zone when the finger is below it.
                        if (currentTarget instanceof DeleteZone) {
                            dispatchDrag((int) (dragState.owner.getX() +
                                    dragState.owner.getWidth() / 2), (int) (dropZoneRect.top + 6),
                                    posX, posY, velocity);
                        } else {
                            dispatchDrag(posX, posY, posX, posY, velocity);
                        }
                    }

                    endDrag(false);
                    break;

                case MotionEvent.ACTION_CANCEL:

                    cancelDrag(false);
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    public void clearDragListeners() {
        dragListeners.clear();
    }

    public void setContainerView(final View view) {
        containerView = view;
    }

    public void clearDropTargets() {
        dropTargets.clear();
    }

    /** Whether the next drop looks up its target by hit test. **/
    public boolean isUseHitTest() {
        return useHitTest;
    }

    public void setHiddenView(final View view) {
        hiddenView = view;
    }

    public void addDragListener(final DragEventListener listener) {
        dragListeners.add(listener);
    }

    public void removeDropTarget(final DragTarget target) {
        dropTargets.remove(target);
    }

    public boolean isDragging() {
        return dragging;
    }

    public View getDragSourceView() {
        return dragSourceView;
    }

    /**
     * Returns the live shared object, so changes made by a caller affect the current drag.
     */
    public ItemPosition getDragState() {
        return dragState;
    }

    public DragTarget getCurrentTarget() {
        return currentTarget;
    }
}
