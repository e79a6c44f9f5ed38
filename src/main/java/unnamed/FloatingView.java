package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;

/**
 * A bitmap drawn in a window of its own above everything else (the drag image). Its position is
 * the window's position on screen; getX and getY report that position. It can be animated from
 * one rect to another, moving only (MoveAnimationListener) or moving and scaling
 * (ResizeAnimationListener).
 */
public class FloatingView extends View {
    protected Bitmap bitmap;
    protected int bitmapWidth;
    protected int bitmapHeight;
    protected Paint paint;
    protected final Rect drawingFrame = new Rect();
    /** Set once the view is dismissed or cancelled; later animation frames are ignored. */
    protected boolean finished;
    protected final int type;

    // Animation state, read and written by MoveAnimationListener and ResizeAnimationListener.
    float progress;
    Interpolator interpolator;
    PointEvaluator evaluator;
    final float[] tmpPoints = new float[2];
    final Rect startBounds = new Rect();
    final Rect endBounds = new Rect();
    final Rect baseBounds = new Rect();
    float scale = 1f;

    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached;
    private boolean destroyAfterAnimationEnd;
    private boolean dismissAfterAnimationEnd;
    private FrameAnimator2 boundsAnimator;

    public FloatingView(Context context, Bitmap bitmap, int type) {
        super(context);
        this.bitmap = bitmap;
        this.type = type;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        drawingFrame.set(0, 0, bitmapWidth, bitmapHeight);
        baseBounds.set(0, 0, bitmapWidth, bitmapHeight);
    }

    /** Hook for subclasses to adjust the window before it is added. */
    protected void configureWindowParams(WindowManager.LayoutParams windowParams) {
    }

    /**
     * Adds the window with its top-left corner at (x, y) on screen. The window never takes focus
     * or touches, so the touch stream stays with the view that started the drag.
     */
    public void attachToWindow(IBinder windowToken, int x, int y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(bitmapWidth, bitmapHeight, x, y,
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.token = windowToken;
        configureWindowParams(lp);
        layoutParams = lp;
        finished = false;
        windowManager.addView(this, lp);
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    /** Moves the window's top-left corner to (x, y) on screen. */
    public void move(int x, int y) {
        if (layoutParams == null) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /** Positions the view; a subclass may offset the point (DragView keeps its touch point). */
    public void setPosition(int x, int y) {
        move(x, y);
    }

    /** Window x on screen. */
    @Override
    public float getX() {
        return layoutParams != null ? layoutParams.x : 0;
    }

    /** Window y on screen. */
    @Override
    public float getY() {
        return layoutParams != null ? layoutParams.y : 0;
    }

    public float getCenterX() {
        return drawingFrame.exactCenterX();
    }

    /** Half the base size: the distance from an animated centre back to the position. */
    float getOffsetX() {
        return baseBounds.width() / 2f;
    }

    float getOffsetY() {
        return baseBounds.height() / 2f;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /** The part of the window the bitmap is drawn into. */
    public void setDrawingFrame(int left, int top, int right, int bottom) {
        drawingFrame.set(left, top, right, bottom);
        invalidate();
    }

    /** The bounds of the dragged content, which a resize animation scales from. */
    public void updateBounds(Rect bounds) {
        baseBounds.set(bounds);
    }

    public void setDestroyAfterAnimationEnd(boolean destroy) {
        destroyAfterAnimationEnd = destroy;
    }

    public void setDismissAfterAnimationEnd(boolean dismiss) {
        dismissAfterAnimationEnd = dismiss;
    }

    /**
     * Animates the position (and with resize the scale) from the rect from to the rect to, both
     * in the coordinates setPosition takes. listener hears each raw fraction, endListener the end.
     */
    public void animateBounds(Rect from, Rect to, int duration, boolean resize, Interpolator interpolator,
            ProgressListener listener, AnimationEndListener endListener) {
        startBounds.set(from);
        endBounds.set(to);
        baseBounds.set(from);
        this.interpolator = interpolator;
        progress = 0f;
        final AnimationListener frames = resize
                ? new ResizeAnimationListener(this, listener, endListener)
                : new MoveAnimationListener(this, listener, endListener);
        if (boundsAnimator != null) {
            boundsAnimator.cancel();
        }
        boundsAnimator = new FrameAnimator2(getContext(), false, duration, new AnimationCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float fraction, float previous) {
                if (!finished) {
                    frames.onProgress(fraction);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onEnd() {
                if (!finished) {
                    frames.onEnd();
                }
            }
        }, 60f);
        boundsAnimator.setReversed(true);
    }

    /** Removes the window; the view is finished and ignores later frames. */
    public void dismiss() {
        finished = true;
        if (attached) {
            attached = false;
            try {
                windowManager.removeViewImmediate(this);
            } catch (RuntimeException ignored) {
                // The window went away with its token.
            }
        }
    }

    /** Stops a running bounds animation and removes the window. */
    public void cancel() {
        if (boundsAnimator != null) {
            boundsAnimator.cancel();
            boundsAnimator = null;
        }
        dismiss();
    }

    /** End of a bounds animation: the end listener first, then removal as configured. */
    private void onBoundsAnimationEnd(AnimationEndListener endListener) {
        boundsAnimator = null;
        if (endListener != null) {
            endListener.onAnimationEnd(null);
        }
        if (dismissAfterAnimationEnd) {
            dismiss();
        }
        if (destroyAfterAnimationEnd && !attached && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Removal posted by DeferredRunnable. */
    private void removeDeferred() {
        dismiss();
    }

    static void access$1500(FloatingView view, AnimationEndListener endListener) {
        view.onBoundsAnimationEnd(endListener);
    }

    static void access$600(FloatingView view) {
        view.removeDeferred();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmapWidth, bitmapHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        final int save = canvas.save();
        if (scale != 1f) {
            canvas.scale(scale, scale, drawingFrame.exactCenterX(), drawingFrame.exactCenterY());
        }
        canvas.drawBitmap(bitmap, null, drawingFrame, paint);
        canvas.restoreToCount(save);
    }
}
