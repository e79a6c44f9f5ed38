/*
 * Overlay that first bursts particles around a point over a task manager content view, then shows
 * a bitmap of the current workspace page through a RippleBitmapDrawable starting at that point.
 * state tracks the particles (0 spawning, 1 draining, 2 all gone, 3 flight, 4 finished) and phase
 * tracks the capture (1 running, 2 done). Whichever of markReady and setSnapshot comes second
 * calls startFlight. Drawn points follow workspace scrolling and moves of the TaskManagerView or
 * its parent since construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewParent;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class FlyingIconView extends View {
    static int randomSeed;
    private static int counter = 0;
    private boolean started;
    private LinkedList<Particle> particles;
    Paint paint;
    private Launcher launcher;
    private SpinnerIndicator taskCallback;
    private View scrollTarget;
    /**
     * Point in window coordinates over the content view where particles and the ripple are
     * centred.
     */
    private PointF origin = new PointF();
    private Point scrollOrigin = new Point();
    private Random random;
    /**
     * Particle layout state: flip alternates inner and outer rings, and angle accumulates in
     * degrees.
     */
    private boolean flip;
    private float angle;
    private Bitmap snapshot;
    private long lastDrawTime;
    /**
     * Positions of the container and its parent at construction; later offsets move the drawn
     * origin and count as isMoved.
     */
    Point anchorPos = new Point();
    Point parentAnchor = new Point();
    DefaultContentView contentView;
    TaskManagerView container;
    private float baseDistance;
    private float distanceJitter;
    private float particleSize;
    private float minSize;
    float spacing;
    boolean cancelled = false;
    volatile int state = 0;
    /**
     * Set by cancel; makes finish ask taskCallback to post a step.
     */
    private boolean pendingFinish = false;
    int phase = 0;
    /**
     * Window position of the content view taken in the constructor; it is also the canvas offset
     * when that view is drawn during the flight.
     */
    int[] location = new int[2];

    /**
     * Throws IllegalStateException when no TaskManagerView is among the content view's ancestors;
     * the search stops at the first parent that is not a View.
     */
    public FlyingIconView(Launcher launcher, DefaultContentView contentView, SpinnerIndicator indicator) {
        super(launcher);
        random = new Random(47L);
        particles = new LinkedList<>();
        started = false;
        setWillNotDraw(false);
        this.launcher = launcher;
        taskCallback = indicator;
        this.contentView = contentView;
        for (ViewParent parent = contentView.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TaskManagerView) {
                container = (TaskManagerView) parent;
                break;
            }

            if (!(parent instanceof View)) {
                break;
            }
        }

        if (container == null) {
            throw new IllegalStateException("TaskManagerView is not attached");
        } else {
            paint = new Paint(1);
            paint.setColor(-1);
            // For example, density 2 with scale 1 gives baseDistance 120 px and jitter 16 px, so
            // particles land 104 to 136 px out.
            float scale = IconRenderer.getIconScale(getContext()) * IconRenderer.getBaseIconSize(launcher) / IconRenderer.getPreferredIconSize(launcher);
            float density = launcher.getResources().getDisplayMetrics().density;
            baseDistance = 60.0F * density * scale;
            distanceJitter = 8.0F * density * scale;
            particleSize = 1.5F * density * scale;
            minSize = 1.0F * density * scale;
            spacing = 20.0F * density * scale;
            int[] location = this.location;
            contentView.getLocationInWindow(location);
            AppContext appContext = AppContext.getInstance(launcher);
            setOrigin((float) location[0] + (float) contentView.getWidth() / 2.0F, (float) location[1] + (float) contentView.getPaddingTop() + (float) appContext.height / 2.0F, launcher.getWorkspaceView());
            anchorPos.set(container.getLeft(), container.getTop());
            if (container.getParent() != null) {
                View parentView = (View) container.getParent();
                parentAnchor.set(parentView.getLeft(), parentView.getTop());
            }

            randomSeed = (int) (System.currentTimeMillis() % 6L);
        }
    }

    private float randomBetween(float min, float max) {
        return (max - min) * random.nextFloat() + min;
    }

    private void setOrigin(float x, float y, View target) {
        origin.set(x, y);
        scrollTarget = target;
        if (scrollTarget != null) {
            scrollOrigin.set(scrollTarget.getScrollX(), scrollTarget.getScrollY());
        }

        startIfReady();
    }

    /**
     * Picks the capture step for this attempt. Past 3 attempts it gives up with no snapshot. With
     * the container hidden, it waits with phase back at 0 if not started, else gives up. Otherwise
     * it captures the current workspace screen with a CaptureCallback carrying the attempt.
     */
    void advance(int attempt) {
        if (attempt > 3) {
            setSnapshot(null);
        } else if (container.getVisibility() != View.VISIBLE) {
            if (state < 1) {
                phase = 0;
            } else {
                setSnapshot(null);
            }
        } else {
            ScreenshotUtils.captureWorkspacePage(launcher, launcher.getWorkspaceView().getCurrentScreen(), new CaptureCallback(this, attempt));
        }
    }

    static void animateTo(FlyingIconView view, RippleBitmapDrawable drawable, Runnable endAction, int attempt) {
        view.animateTo(drawable, endAction, attempt);
    }

    /**
     * Starts the ripple at the current origin. It instead posts endAction when cancelled, past 30
     * attempts, moved before the first attempt, or given no drawable. While the workspace is
     * scrolled, it checks again 100 ms later through ChainedRunnable.
     */
    private void animateTo(RippleBitmapDrawable drawable, Runnable endAction, int attempt) {
        if (cancelled || attempt > 30 || attempt == 0 && isMoved()) {
            post(endAction);
        } else {
            if (isScrolled()) {
                postDelayed(new ChainedRunnable(this, drawable, endAction, attempt), 100L);
            } else if (drawable != null) {
                drawable.addRipple(origin.x, origin.y);
                started = true;
                invalidate();
            } else {
                post(endAction);
            }
        }
    }

    /**
     * Capture is done. The bitmap is stored; if particles are already done, the flight starts
     * now.
     */
    void setSnapshot(Bitmap bm) {
        phase = 2;
        snapshot = bm;
        if (state >= 2) {
            startFlight();
        }

    }

    /**
     * Recomputes origin from the stored location and the current content view size; the window
     * position is not read again.
     */
    final void updateOrigin() {
        AppContext appContext = AppContext.getInstance(getContext());
        int[] location = this.location;
        PointF origin = this.origin;
        float x = (float) location[0] + (float) contentView.getWidth() / 2.0F;
        float top = (float) location[1] + (float) contentView.getPaddingTop();
        origin.set(x, appContext.height / 2.0F + top);
    }

    /**
     * Called by onDraw once started and no particle is left; the flight still waits for the
     * capture if phase is not yet 2.
     */
    private void markReady() {
        if (state < 2) {
            state = 2;
            if (phase == 2) {
                startFlight();
            }

        }
    }

    /**
     * Begins a capture only when none has started, or recaptures when the layout has moved since
     * construction.
     */
    private void startIfReady() {
        if (phase <= 0 || isMoved()) {
            phase = 1;
            advance(0);
        }
    }

    /**
     * Runs once, on the step from state 2 to 3. A usable snapshot on an unmoved layout becomes the
     * background drawable filling this view; otherwise only FlightEndCallback is posted.
     */
    private void startFlight() {
        if (!cancelled && state == 2) {
            state = 3;
            FlightEndCallback endCallback = new FlightEndCallback(this);
            if (BitmapUtil.isUsable(snapshot) && !isMoved()) {
                RippleBitmapDrawable drawable = new RippleBitmapDrawable(snapshot);
                setBackgroundDrawable(drawable);
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.setEndAction(endCallback);
                animateTo(drawable, endCallback, 0);
            } else {
                animateTo(null, endCallback, 0);
            }
        }
    }

    /**
     * Marks the end and removes this view from the drag layer; if cancel was called earlier, it
     * posts a step on the SpinnerIndicator with no delay.
     */
    final void finish() {
        state = 4;
        launcher.getDragLayer().removeView(this);
        if (pendingFinish) {
            taskCallback.postStep(0L);
        }
    }

    final boolean isScrolled() {
        return scrollTarget != null && (scrollTarget.getScrollX() != scrollOrigin.x || scrollTarget.getScrollY() != scrollOrigin.y);
    }

    final boolean isMoved() {
        if (container.getLeft() != anchorPos.x || container.getTop() != anchorPos.y) {
            return true;
        } else if (container.getParent() != null) {
            View parentView = (View) container.getParent();
            return parentView.getLeft() != parentAnchor.x || parentView.getTop() != parentAnchor.y;
        } else {
            return false;
        }
    }

    /**
     * Alternates inner and outer rings and turns 25 to 35 degrees each call, plus 90 on every
     * other one; with 30-degree steps from 0, this gives 120, then 150, then 270. Each particle
     * lives 700 to 1000 ms.
     */
    private Particle createParticle() {
        float distance;
        if (flip) {
            distance = randomBetween(baseDistance, baseDistance + distanceJitter);
        } else {
            distance = randomBetween(baseDistance - distanceJitter, baseDistance);
        }

        flip = !flip;
        float nextAngle = angle + randomBetween(25.0F, 35.0F);
        int extraAngle = 0;
        if (flip) {
            extraAngle = 90;
        }

        angle = nextAngle + (float) extraAngle;
        float radians = angle * 0.017453292F;
        float x;
        float y;
        if (scrollTarget == null) {
            x = origin.x;
            y = origin.y;
        } else {
            x = origin.x + (float) scrollOrigin.x - (float) scrollTarget.getScrollX();
            y = origin.y + (float) scrollOrigin.y - (float) scrollTarget.getScrollY();
        }

        x += (float) container.getLeft() - (float) anchorPos.x;
        y += (float) container.getTop() - (float) anchorPos.y;
        if (container.getParent() != null) {
            View parentView = (View) container.getParent();
            x += (float) (parentView.getLeft() - parentAnchor.x);
            y += (float) (parentView.getTop() - parentAnchor.y);
        }

        x = (float) ((double) x + Math.cos((double) radians) * (double) distance);
        y = (float) ((double) y + Math.sin((double) radians) * (double) distance);
        long duration = (long) randomBetween(700.0F, 1000.0F);
        float size = randomBetween(minSize, particleSize);
        return new Particle(this, x, y, size, duration);
    }

    /**
     * Stops new particles, so the existing ones run out and then markReady runs; also starts the
     * capture if it was waiting.
     */
    public void start() {
        if (state < 1) {
            state = 1;
            startIfReady();
        }

    }

    /**
     * Stops nothing. It makes sure the animation is started and flags finish to post the step, and
     * returns false while clearing the overlay if already cancelled or finished.
     */
    public boolean cancel() {
        if (cancelled || state == 4) {
            taskCallback.overlay = null;
            return false;
        } else {
            if (state < 1) {
                state = 1;
                startIfReady();
            }

            if (state < 4) {
                pendingFinish = true;
            }

            return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Leaving the window counts as cancelled, drops the indicator's overlay reference and recycles
     * the snapshot.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelled = true;
        taskCallback.overlay = null;
        if (snapshot != null) {
            BitmapUtil.recycleSafely(snapshot);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // During the flight, the content view is drawn at its window location over the background
        // drawable, every frame.
        if (state == 3 && started) {
            try {
                canvas.save();
                canvas.translate((float) location[0], (float) location[1]);
                contentView.draw(canvas);
                canvas.restore();
                invalidate();
            } catch (Throwable ignored) {
            }
        }

        if (state <= 1) {
            long drawingTime = getDrawingTime();
            // Only before start: up to 5 new particles per 100 ms, capped at 25, and none while
            // a finger is down or AnimFlags.locked is set.
            if (state < 1 && particles.size() < 25 && drawingTime - lastDrawTime > 100L && !AnimFlags.isTouching && !AnimFlags.locked) {
                int toAdd = Math.min(5, 25 - particles.size());

                while (toAdd > 0) {
                    particles.addLast(createParticle());
                    --toAdd;
                }

                lastDrawTime = drawingTime;
            }

            float x;
            float y;
            if (scrollTarget == null) {
                x = origin.x;
                y = origin.y;
            } else {
                x = origin.x + (float) scrollOrigin.x - (float) scrollTarget.getScrollX();
                y = origin.y + (float) scrollOrigin.y - (float) scrollTarget.getScrollY();
            }

            x += (float) container.getLeft() - (float) anchorPos.x;
            y += (float) container.getTop() - (float) anchorPos.y;
            if (container.getParent() != null) {
                View parentView = (View) container.getParent();
                x += (float) (parentView.getLeft() - parentAnchor.x);
                y += (float) (parentView.getTop() - parentAnchor.y);
            }

            boolean anyAlive = false;

            boolean alive;
            Iterator<Particle> iterator;
            // anyAlive ends true if any particle is still alive; dead ones are removed from the
            // list.
            for (iterator = particles.iterator(); iterator.hasNext(); anyAlive = alive) {
                alive = true;
                if (!iterator.next().draw(canvas, paint, drawingTime, x, y)) {
                    iterator.remove();
                    alive = anyAlive;
                }
            }

            // Before start, keep redrawing to spawn particles; after start, the view becomes ready
            // once every particle is gone.
            if (anyAlive || state < 1) {
                invalidate();
            } else {
                markReady();
            }
        }

    }
}
