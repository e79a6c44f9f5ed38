/*
 * Turns a touch stream into fling callbacks. trackMotion feeds each event to a platform
 * VelocityTracker and also to a 20-slot ring buffer of positions and times. On ACTION_UP it reads
 * the tracker's velocity. For gestures of at most 16 samples it also computes its own estimate
 * from the buffer and prefers it when the two disagree on horizontal sign. Velocities are in
 * pixels per second, capped at the system maximum fling velocity, and each axis becomes a
 * direction code before the listener is called.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingTracker {
    private final int maxFlingVelocity;
    private final FlingListener listener;
    /**
     * writeIndex counts every sample added since the last clear and is reduced modulo 20 when
     * used. sampleCount can exceed 20, and only the 20 newest samples are kept.
     */
    int writeIndex;
    int sampleCount;
    /**
     * Last result of computeVelocity, read through getFlingX and getFlingY as truncated ints.
     */
    float flingX;
    float flingY;
    private VelocityTracker tracker = null;
    private boolean trackingEnabled = true;
    float[] xHistory = new float[20];
    float[] yHistory = new float[20];
    long[] timeHistory = new long[20];

    public FlingTracker(ViewConfiguration configuration, FlingListener listener) {
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.listener = listener;
    }

    /**
     * Recycles the platform tracker, ignoring any failure, so the next event obtains a fresh one;
     * the sample buffer is emptied too.
     */
    public void reset() {
        if (this.tracker != null) {
            try {
                this.tracker.recycle();
            } catch (Throwable ignored) {
                ;
            }

            this.tracker = null;
        }

        this.clearSamples();
    }

    /**
     * Measures velocity from the newest sample back to the first sample more than 100 ms older, or
     * to the oldest kept sample if none is. Newest at 500 ms with x 300, then 450 ms with x 250,
     * then 380 ms with x 180: 450 is only 50 ms back, 380 is 120 ms back, so x velocity is (300 -
     * 180) * 1000 / 120 = 1000. Each axis is then clamped to plus or minus maxVelocity.
     */
    void computeVelocity(int units, float maxVelocity) {
        if (this.sampleCount > 1) {
            // The newest slot is the one before writeIndex, wrapped into 0 to 19.
            int lastIndex = (this.writeIndex + 20 - 1) % 20;
            long lastTime = this.timeHistory[lastIndex];
            float lastX = this.xHistory[lastIndex];
            float lastY = this.yHistory[lastIndex];
            long startTime = lastTime;
            float startY = lastY;
            float startX = lastX;
            // walk back through the ring buffer until the samples span more than 100 ms
            for (int step = 1; step < this.sampleCount && step < 20; ++step) {
                int index = (this.writeIndex + 20 - 1 - step) % 20;
                long sampleTime = this.timeHistory[index];
                float sampleX = this.xHistory[index];
                float sampleY = this.yHistory[index];
                startTime = sampleTime;
                startX = sampleX;
                startY = sampleY;
                if (lastTime - sampleTime > 100L) {
                    break;
                }
            }

            // A zero time span would divide by zero, so both velocities are reported as 0.
            if (lastTime <= startTime) {
                this.flingX = 0.0F;
                this.flingY = 0.0F;
            } else {
                long duration = lastTime - startTime;
                this.flingX = (lastX - startX) * (float) units / (float) duration;
                float clamped = this.flingX;
                if (clamped > maxVelocity) {
                    clamped = maxVelocity;
                }

                this.flingX = clamped;
                clamped = this.flingX;
                if (clamped < -maxVelocity) {
                    clamped = -maxVelocity;
                }

                this.flingX = clamped;
                this.flingY = (lastY - startY) * (float) units / (float) duration;
                clamped = this.flingY;
                if (clamped > maxVelocity) {
                    clamped = maxVelocity;
                }

                this.flingY = clamped;
                clamped = this.flingY;
                if (clamped < -maxVelocity) {
                    clamped = -maxVelocity;
                }

                this.flingY = clamped;
            }
        } else {
            this.flingX = 0.0F;
            this.flingY = 0.0F;
        }

    }

    /**
     * The platform tracker is obtained on the first event after construction or reset.
     */
    public void trackMotion(MotionEvent event) {
        if (this.tracker == null) {
            this.tracker = VelocityTracker.obtain();
        }

        this.tracker.addMovement(event);
        // A new gesture discards old samples before its down event is stored, so the down is
        // always the first sample.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.clearSamples();
        }

        this.addSample(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.listener != null) {
                this.tracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
                int trackerVelocityX = (int) this.tracker.getXVelocity();
                int trackerVelocityY = (int) this.tracker.getYVelocity();
                int velocityX = trackerVelocityX;
                int velocityY = trackerVelocityY;
                // With 16 or fewer samples the buffer has not wrapped, so its estimate spans the
                // whole gesture. It replaces the platform estimate only when the two x velocities
                // have strictly opposite signs, and then both axes come from the buffer.
                if (this.hasFewSamples()) {
                    this.computeVelocity(1000, (float) this.maxFlingVelocity);
                    velocityX = this.getFlingX();
                    velocityY = this.getFlingY();
                    if ((trackerVelocityX >= 0 || velocityX <= 0) && (trackerVelocityX <= 0 || velocityX >= 0)) {
                        velocityX = trackerVelocityX;
                        velocityY = trackerVelocityY;
                    }
                }

                // A speed of 200 or less gives code 0. For x, positive gives 1 and negative gives
                // 2; for y, positive gives 4 and negative gives 3. Velocities (-350, 150) give
                // codes 2 and 0.
                int xDirection = 0;
                if (velocityX > 200) {
                    xDirection = 1;
                } else if (velocityX < -200) {
                    xDirection = 2;
                }

                int yDirection = 0;
                if (velocityY > 200) {
                    yDirection = 4;
                } else if (velocityY < -200) {
                    yDirection = 3;
                }

                this.listener.onFling(xDirection, yDirection, velocityX, velocityY);
            }

            // Samples are cleared after every up, whether or not a listener is set.
            this.clearSamples();
        }

    }

    void clearSamples() {
        this.writeIndex = 0;
        this.sampleCount = 0;
    }

    /**
     * Handles ACTION_POINTER_UP and reads velocity for the lifted pointer
     * only. The sample buffer is neither updated nor used here.
     */
    public void trackPointerUp(MotionEvent event) {
        if (this.tracker == null) {
            this.tracker = VelocityTracker.obtain();
        }

        this.tracker.addMovement(event);
        int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP && this.listener != null) {
            this.tracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);

            int pointerId;
            try {
                // If the action index cannot be turned into a pointer id, the id becomes -1 and no
                // callback is made.
                pointerId = event.getPointerId(event.getActionIndex());
            } catch (Throwable ignored) {
                pointerId = -1;
            }

            if (pointerId >= 0) {
                int velocityX = (int) this.tracker.getXVelocity(pointerId);
                int velocityY = (int) this.tracker.getYVelocity(pointerId);
                int xDirection = 0;
                if (velocityX > 200) {
                    xDirection = 1;
                } else if (velocityX < -200) {
                    xDirection = 2;
                }

                int yDirection = 0;
                if (velocityY > 200) {
                    yDirection = 4;
                } else if (velocityY < -200) {
                    yDirection = 3;
                }

                this.listener.onFling(xDirection, yDirection, velocityX, velocityY);
            }
        }

    }

    /**
     * Writes the event's position and time into the next slot, overwriting the oldest once 20
     * samples are held.
     */
    void addSample(MotionEvent event) {
        ++this.sampleCount;
        int position = this.writeIndex++;
        int slot = position % 20;
        this.xHistory[slot] = event.getX();
        this.yHistory[slot] = event.getY();
        this.timeHistory[slot] = event.getEventTime();
    }

    boolean hasFewSamples() {
        return this.sampleCount <= 16;
    }

    int getFlingX() {
        return (int) this.flingX;
    }

    int getFlingY() {
        return (int) this.flingY;
    }
}
