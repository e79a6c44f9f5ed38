package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Full-size background of the global search popup. The reveal grows a circle from the start point
 * until it covers the screen, then runs the end action. When the popup was opened by a pull on the
 * home screen, the reveal waits until that pull finishes.
 */
public class PullListener extends View {
    private static final int COLOR = 0xffeeeeee;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needAlpha = true;
    private PullToSearchEffect pullEffect;
    private float centerX;
    private float centerY;
    /**
     * Radius of the circle drawn so far; negative until the reveal starts.
     */
    private float radius = -1;
    private float maxRadius;
    private boolean revealed;
    private boolean revealPending;
    private Runnable endAction;
    private ValueAnimator animator;

    public PullListener(Context context) {
        super(context);
        paint.setColor(COLOR);
    }

    /**
     * With alpha, the circle also fades in while it grows.
     */
    public void setNeedAlpha(boolean needAlpha) {
        this.needAlpha = needAlpha;
    }

    /**
     * point is the origin in the popup's coordinates; a negative point skips the animation. The
     * reveal starts once the view is attached and no pull is still running.
     */
    public void startReveal(int[] point, Runnable endAction) {
        this.centerX = point[0];
        this.centerY = point[1];
        this.endAction = endAction;
        this.revealPending = true;
        if (getWindowToken() != null && pullEffect == null) {
            reveal();
        }
    }

    /**
     * The pull that opened the popup, or null. The effect reports to onPullFinished.
     */
    public void setPullEffect(PullToSearchEffect effect) {
        this.pullEffect = effect;
        if (effect != null) {
            effect.setListener(this);
        }
    }

    /**
     * The pull went far enough: the popup is revealed now.
     */
    public void onPullFinished() {
        if (revealPending) {
            reveal();
        }
    }

    /**
     * Draws the finished background again, whatever state the reveal is in.
     */
    public void refresh() {
        revealed = true;
        invalidate();
    }

    private void reveal() {
        revealPending = false;
        if (centerX < 0 || centerY < 0) {
            finishReveal();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float dx = Math.max(centerX, dm.widthPixels - centerX);
        float dy = Math.max(centerY, dm.heightPixels - centerY);
        maxRadius = (float) Math.hypot(dx, dy);
        animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                finishReveal();
            }
        });
        animator.start();
    }

    private void finishReveal() {
        revealed = true;
        invalidate();
        if (endAction != null) {
            Runnable action = endAction;
            endAction = null;
            action.run();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (revealPending && pullEffect == null) {
            reveal();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        // The popup is gone: the effect may start a new pull.
        if (pullEffect != null) {
            pullEffect.reset();
            pullEffect = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (revealed) {
            paint.setAlpha(255);
            canvas.drawPaint(paint);
        } else if (radius > 0) {
            paint.setAlpha(needAlpha ? (int) (255 * Math.min(1f, radius / maxRadius)) : 255);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
