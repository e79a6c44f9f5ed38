package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.WindowManager;

/**
 * A view that is created to render a bitmap on top of everything else. This view
 * can be animated around the screen.
 * 
 */
public class DragView extends FloatingView implements AnimationCallback2 {

    private static final int RESET_ANIMATION_DURATION = 150;

    private int registrationX;
    private int registrationY;

    private float scale = 1f;
    private float initialScale = 1f;
    private float maxScale = 1f;
    private int alpha = 0xFF;
    private Rect dragRect;

    FrameAnimator2 animator;

    /**
     * Construct the drag view.
     * <p>
     * The registration point is the point inside our view that the touch events
     * should be centered upon.
     * 
     * @param context The application's context.
     * @param bitmap The view that we're dragging around. We scale it up when we
     *            draw it.
     * @param registrationX The x coordinate of the registration point.
     * @param registrationY The y coordinate of the registration point.
     * @param dragLayerX Not used.
     * @param dragLayerY Not used.
     * @param frameWidth The width of the view that we're dragging around.
     * @param frameHeight The height of the view that we're dragging around.
     * @param type The window type.
     */
    public DragView(final Context context, final Bitmap bitmap, final int registrationX,
            final int registrationY, final int dragLayerX, final int dragLayerY,
            final int frameWidth, final int frameHeight, final int type) {
        // Only sub-panel drag views are enlarged. A 9 px margin per side with frameWidth 96 gives
        // scale 114/96 = 1.1875, used for both axes.
        super(context, bitmap, type);

        setDestroyAfterAnimationEnd(true);
        // Only sub-panel drag views dismiss themselves when the animation ends.
        setDismissAfterAnimationEnd(type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);

        animator = new FrameAnimator2(getContext(), false, RESET_ANIMATION_DURATION, this);

        dragRect = new Rect(0, 0, frameWidth, frameHeight);
        final int offset;

        if (type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) {
            offset = 9;
            scale = (frameWidth + 2f * offset) / frameWidth;

            // The registration point moves by the margin so the touch stays on the same spot of
            // the enlarged image.
            this.registrationX = registrationX + offset;
            this.registrationY = registrationY + offset;

            setPaint(IconCache.getInstance(context).getDimPaint());
            // The dim paint's alpha is where the fade animation stops.
            alpha = IconCache.getInstance(context).getDimPaint().getAlpha();

        } else if (type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
            offset = 0;
            // Panel views put their top-left corner at the touch, drawn at alpha 80 and unscaled.
            this.registrationX = offset;
            this.registrationY = offset;

            final Paint paintGhost = new Paint();
            paintGhost.setAlpha(80);
            setPaint(paintGhost);
            alpha = 80;
        }

        // Enlarge the drawn bitmap by the scale
        bitmapWidth = (int) (bitmapWidth * scale);
        bitmapHeight = (int) (bitmapHeight * scale);

        setDrawingFrame(0, 0, bitmapWidth, bitmapHeight);
    }

    /**
     * Centres a frame of dragRect times the given scale inside the full scaled frame. For width
     * 96, frame scale 1.1875 and scale 1 this gives left 9, right 105.
     */
    private void applyScale(final float scale) {
        final int left = (int) (((dragRect.width() * this.scale) - (dragRect.width() * scale)) / 2F);
        final int right = (int) ((((dragRect.width() * this.scale) - (dragRect.width() * scale)) / 2F) + (dragRect
                .width() * scale));

        final int top = (int) (((dragRect.height() * this.scale) - (dragRect.height() * scale)) / 2F);
        final int bottom = (int) ((((dragRect.height() * this.scale) -
                (dragRect.height() * scale)) / 2F) + (dragRect.height() * scale));

        setDrawingFrame(left, top, right, bottom);
    }

    @Override
    public void onProgress(final float fx, final float fy) {
        // Frames that arrive after the animation finished are ignored.
        if (finished) return;

        // fx from 0 to 1 moves the scale from initialScale to the full scale and alpha from 255 to
        // the target alpha.
        applyScale(initialScale + (fx * (scale - initialScale)));
        paint.setAlpha((int) (0xFF - (fx * (0xFF - alpha))));

        invalidate();
    }

    /**
     * Sets the window title.
     */
    @Override
    protected void configureWindowParams(final WindowManager.LayoutParams
            windowParams) {
        windowParams.setTitle("DragView");
    }

    /**
     * Move the window containing this view.
     * 
     * @param x The new x position.
     * @param y The new y position.
     */
    public void setPosition(final int x, final int y) {
        // Subtracting the registration point keeps the touch over the same spot of the image.
        move(x - registrationX, y - registrationY);
    }

    /**
     * Resize the drag rect to a square of the given size at the given top.
     * 
     * @param top the top of the drag rect
     * @param dragSize the width and height of the drag rect
     */
    public void setDragSize(final int top, final int dragSize) {
        final float width = (dragSize * scale);
        final float centerX = getCenterX();
        final int dragTop = (int) (top * scale);

        // Nothing changes if the scaled size is wider than the current frame or the scaled top is
        // at or below its bottom.
        if (width > drawingFrame.width()) return;

        if (dragTop >= drawingFrame.bottom) return;

        setDrawingFrame((int) (centerX - width * 0.5f),
                dragTop,
                (int) (centerX + width * 0.5f),
                (int) (width + dragTop));

        // dragRect stays unscaled and keeps its previous centre.
        float exactCenterX = dragRect.exactCenterX();

        dragRect.left = (int) (exactCenterX - (dragSize * 0.5f));
        dragRect.right = (int) (exactCenterX + (dragSize * 0.5f));
        dragRect.top = top;
        dragRect.bottom = dragRect.top + dragSize;

        updateBounds(dragRect);
    }

    public void resetPaint() {
        setPaint(IconCache.getInstance(mContext).getPaint());
    }

    public int getDragWidth() {
        return dragRect.width();
    }

    public int getDragHeight() {
        return dragRect.height();
    }

    @Override
    public void onStart() {}
    @Override
    public void onEnd() {}
    @Override
    public void onCancel() {}

    public void setInitialScale(final float scale, final boolean keepPaint) {
        initialScale = scale;

        // keepPaint switches to the normal paint; the animator then runs forward.
        if (keepPaint) {
            setPaint(IconCache.getInstance(mContext).getPaint());
        }

        animator.setReversed(false);
    }

    public void resetScale() {
        setInitialScale(1f, true);
    }

    public void showDefaultPaint() {
        setPaint(IconCache.getInstance(mContext).getDimPaint());
        animator.setReversed(true);
    }

    /**
     * The drop target took the drop over with an animation of its own: the drag image goes once
     * the current frame is done.
     */
    public void onDragEnd() {
        deferRemoval();
    }

    /** Removes the drag image after the current frame, so the target's view shows first. */
    public void deferRemoval() {
        post(new DeferredRunnable(this));
    }

    /** Over a folder that takes the item: back to the natural size and full paint. */
    public void onEnterFolder() {
        resetScale();
    }

    /** Off the folder again: the picked-up look. */
    public void onExitFolder() {
        showDefaultPaint();
    }

    @Override
    public void attachToWindow(final IBinder windowToken, final int x, final int y) {
        // The window's top-left is placed so the registration point sits under (x, y).
        super.attachToWindow(windowToken, x - registrationX, y - registrationY);

        if (type == WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL) {
            // Posted so the animator is reversed only after the view is attached.
            post(new DragViewShowRunnable(this));
        }
    }
}
