package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calmetor.launcher.R;

/**
 * A card of the charging screen that can be dragged sideways. Dragging reveals a label on the
 * uncovered side; a fling, or a release past that side's limit, slides the card out and tells the
 * OnFlingOutListener. A tap on the card's padding is passed on to the cover (R.id.w).
 */
public class SwipeRevealLayout extends LinearLayout {
    /**
     * True from a card's down until the gesture ends; the charging view leaves the gesture to the
     * card meanwhile.
     */
    static boolean touchActive = false;
    /**
     * Direction lock of the current card gesture: null undecided, true sideways, false vertical.
     */
    static Boolean horizontal = null;

    int basePaddingLeft;
    int basePaddingRight;
    int leftLimit;
    int rightLimit;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    String leftText;
    String rightText;
    MotionEvent downEvent;
    int downX;
    int downY;
    int touchOffsetX;
    int touchOffsetY;
    int scrollStartX;
    final Scroller scroller;
    VelocityTracker velocityTracker;
    boolean scrolled;
    final int touchSlop;
    OnFlingOutListener listener;

    private final GestureDetector detector;

    public SwipeRevealLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new ScrollGestureListener(this));
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DensityUtils.dpToPx(context, 16F));
        // A close mark on either uncovered side: the card leaves whichever way it is flung.
        leftText = "\u2715";
        rightText = leftText;
    }

    public void setOnFlingOutListener(OnFlingOutListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the card out to the right (over 300 ms when animated) and then tells the listener.
     */
    public void close(boolean animated) {
        if (animated && getWidth() > 0) {
            scroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0, 300);
            invalidate();
            postDelayed(new ScrollSettleTask(this, true), 300);
        } else {
            new ScrollSettleTask(this, true).run();
        }
    }

    /**
     * The card has left to the right: it is hidden and put back at rest until its page is removed.
     */
    void settle() {
        scroller.abortAnimation();
        setVisibility(View.INVISIBLE);
        scrollTo(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        boolean handled = detector.onTouchEvent(ev);
        boolean result = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A sideways drag that was not flung ends past a limit (slides out) or back at 0.
            if (!handled && horizontal != null && horizontal.booleanValue() && scroller.isFinished()) {
                int scrollTo = getScrollX() < -leftLimit ? -getWidth() : getScrollX() > rightLimit ? getWidth() : 0;
                scroller.startScroll(getScrollX(), 0, scrollTo - getScrollX(), 0, 250);
                if (scrollTo != 0) {
                    postDelayed(new ScrollSettleTask(this, scrollTo < 0), 250);
                }
                invalidate();
            }
            touchActive = false;
            scrolled = false;
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep taps and vertical moves; a sideways drag is taken from them.
        return horizontal != null && horizontal.booleanValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that no child took is passed on to the cover.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !scrolled && downEvent != null && findViewById(R.id.w) != null) {
            post(new TouchDownTask(this));
            post(new TouchUpTask(this));
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The label sits in the strip the card uncovered, centred vertically.
        float y = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        if (getScrollX() < 0) {
            canvas.drawText(leftText, getScrollX() + basePaddingLeft, y, textPaint);
        } else if (getScrollX() > 0) {
            canvas.drawText(rightText, getWidth() + getScrollX() - basePaddingRight - textPaint.measureText(rightText), y, textPaint);
        }
    }
}
