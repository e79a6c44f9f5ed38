/*
 * Draws a ring whose arc length and color follow a count out of 100, and animates changes in five
 * timed segments: spin-up, steady spin, collapse with halo or scale pulse, rotate back to rest,
 * and settle. The animation is frame-driven: each draw paints the current state, then
 * getDefaultSize advances one 17 ms frame and invalidates the view, which causes the next draw.
 * onSlotRemoved starts a run, while onSlotChanged and onStateChange shorten it by jumping to the
 * collapse or final segment with a new target. postStep schedules an InvalidateRunnable on the
 * content view, at most once per run id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.widget.taskmanager.DefaultContentView;

// Circular progress ring of the task manager icon, with a spin / collapse / halo animation
public class SpinnerIndicator extends TaskManagerDrawable {
    /**
     * Fraction of a full ring; when idle it is the count divided by 100, so a count of 85 gives
     * 0.85 and a 306-degree arc.
     */
    private float progress;

    // segment lengths in frames of 17 ms
    private float[] segmentDurations = new float[] { 2000f / 17, 8000f / 17, 1000f / 17, 750f / 17, 500f / 17 };

    /**
     * Read before it is incremented in getDefaultSize, so a segment's first frame uses fraction 0.
     */
    private float elapsed = 0;     // frames elapsed in the current segment
    /**
     * Degrees added per frame: ramped up in phase 0, reused unchanged in phase 1, ramped down in
     * phase 2.
     */
    private float rotationDelta = 0;
    /**
     * Fraction that phase 0 reached; phase 2 multiplies its sine argument by it, so a spin-up cut
     * short decelerates from the lower speed it reached.
     */
    private float phaseFraction = 0;
    /**
     * rotationSpeed times π/2 is about 27437, which divided by phase 0's 117.6 frames gives a peak
     * of about 233 degrees per frame.
     */
    private float rotationSpeed = 17467f;
    /**
     * angle is the arc's center direction in canvas degrees; baseAngle is its value when the
     * current segment began.
     */
    private float baseAngle = 120f, angle = baseAngle;         //in degrees
    private float sweepAngle = 300f; //in degrees
    private Paint paint;
    private boolean showHalo = false;
    private boolean running = false;

    public FlyingIconView overlay;

    private float scale = 1f;                //halo

    private Countable source;

    private float baseRadius;
    /**
     * Updated only in the second half of phase 2, and only when fastMode is off.
     */
    private float haloRadius = 300f, haloAlpha = 0.6f;
    private RectF arcBounds = new RectF();
    /**
     * Index 0 is the background ring width, 1 the arc and halo width, and 0 plus 2 the shadow
     * width.
     */
    private float strokeWidths[] = new float[3];
    private int[] colors = new int[] { 0xFF54D5E8, 0xFFF5D11B, 0xFFFF8000 };
    private int currentColor = colors[1];
    /**
     * Fractions that phases 2 and 4 and colorAt interpolate between; every event and segment
     * change resets startValue to the current progress.
     */
    private float startValue = 0.8333333f, endValue = 0.16666667f;
    private int phase = 0;
    private boolean finishing = false;
    /**
     * Set only by onSlotChanged; the next draw then jumps elapsed forward by the wall-clock time
     * since startTime.
     */
    private boolean pendingDraw = false;
    private long startTime = 0;
    /**
     * postStep posts only when instanceId is newer than lastInstanceId, so each run id posts at
     * most one step; the initial -1 lets id 0 through.
     */
    private int instanceId = nextInstanceId(), lastInstanceId = -1;
    /**
     * fastMode is copied from AnimFlags at the start of a run, so phase 2 keeps one scale effect
     * for the whole run.
     */
    private boolean useCustomColor = false, fastMode = false;
    private int customColor, customWidth;

    public SpinnerIndicator(Context ctx, DefaultContentView contentView)
    {
        // The default ratio scales the ring with the icon: icon scale times base icon size over
        // preferred icon size.
        this(ctx, contentView, null, IconRenderer.getIconScale(ctx) * IconRenderer.getBaseIconSize(ctx) / IconRenderer.getPreferredIconSize(ctx));
    }

    public SpinnerIndicator(Context ctx, DefaultContentView contentView, Countable source, float ratio)
    {
        super(ctx, contentView);
        this.source = source;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Sizes are in dp times ratio; at density 2 and ratio 1 the radius is 40 px and the
        // strokes are about 19.3, 6.4 and 8 px.
        baseRadius = 20 * metrics.density * ratio;
        strokeWidths[0] =  9.666667f * metrics.density * ratio;
        strokeWidths[1] =  3.2f * metrics.density * ratio;
        strokeWidths[2] =  metrics.density * 4f * ratio;
    }

    /**
     * Shared by all instances and cycles through 0 to 999.
     */
    static int instanceCounter = 0;
    private static int nextInstanceId()
    {
        int id = instanceCounter;
        instanceCounter++;
        instanceCounter %= 1000;
        return id;
    }

    private int colorAt(float value)
    {
        if (!running) {
            //outside the animation the color follows the value directly
            return pickColor(value);
        } else
        if (startValue == endValue) {
            // Equal endpoints would make the fraction's divisor zero below, so the end color is
            // used directly.
            return pickColor(endValue);
        } else {
            // Running rings blend between the colors of startValue and endValue; for example,
            // start 0.95, end 0.5 and value 0.725 give fraction 0.5, halfway between colors[2] and
            // colors[0].
            final int startColor = pickColor(startValue);
            final int endColor = pickColor(endValue);
            float fraction = (value - startValue) / (endValue - startValue);
            return Color.argb(0xFF,
                    (int)(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * fraction),
                    (int)(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * fraction),
                    (int)(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * fraction)
            );
        }
    }

    private void setParentsClipChildren(boolean value)
    {
        if (contentView != null) {
            // The flag is inverted: passing true turns clipping off on the ancestors so scaled
            // rings and the halo can draw past the view's bounds, and false turns it back on.
            if (!value) value = true; else value = false;
            ViewParent parent = contentView.getParent();
            // Walks up through ViewGroup ancestors; on reaching a TaskManagerView it also sets
            // that view's parent and stops, otherwise it goes to the top.
            while ((parent != null) && (parent instanceof ViewGroup)) {
                ((ViewGroup)parent).setClipChildren(value);
                if (parent instanceof TaskManagerView) {
                    parent = parent.getParent();
                    if ((parent != null) && (parent instanceof ViewGroup)) ((ViewGroup)parent).setClipChildren(value);
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    private int pickColor(float value)
    {
        // Thresholds are exclusive: 0.85 gives colors[1], exactly 0.9 also gives colors[1], and
        // exactly 0.8 gives colors[0].
        return (value > 0.9f) ? colors[2] : ((value > 0.8f) ? colors[1] : colors[0]);
    }

    private void getDefaultSize()
    {
        // Advances one frame: computes the segment fraction, updates angle, progress, color, scale
        // and halo for the current phase, then requests another draw, moves to the next phase, or
        // ends the run.
        if (running) {
            final float curDuration = segmentDurations[phase];
            float fraction = elapsed / curDuration;
            if (fraction > 1) fraction = 1;
            elapsed++;

            switch (phase) {
                case 0:
                    // The sine ramp takes the per-frame rotation from 0 at fraction 0 to its peak
                    // at fraction 1.
                    rotationDelta = (float)(rotationSpeed * Math.PI / 2 * Math.sin(fraction * Math.PI / 2) / curDuration);
                    addRotation(rotationDelta); 	//rotation, speeding up
                    phaseFraction = fraction;
                    break;
                case 1:
                    addRotation(rotationDelta);   //rotation at constant speed
                    if (finishing) fraction = 1f;   //finish requested early
                    break;
                case 2:
                    // This mirrors the spin-up: the sine argument falls from π/2 times
                    // phaseFraction to 0, so rotation slows to a stop by the segment's end.
                    rotationDelta = (float)(rotationSpeed * Math.PI / 2 * Math.sin((1 - fraction) * Math.PI / 2 * phaseFraction) / curDuration);
                    addRotation(rotationDelta);
                    // The factor stays 0 until the halfway frame and then runs to 1, so progress
                    // holds startValue for the first half and ends on endValue.
                    progress = startValue + (endValue - startValue) * Math.max(0f, (fraction - 0.5f) / 0.5f);
                    currentColor = colorAt(progress);
                    sweepAngle = 360 * progress;
                    if (fastMode) {
                        //cubic easing of the scale
                        float t = ((fraction < 0.5f) ? fraction/0.5f : 1) - 1;
                        // At fraction 0.25, t is -0.5 and scale is 1.1875. At fraction 0 the scale
                        // is 0, and from 0.5 on t is 0, so scale is 1.
                        scale = (t * 3.5f + 2.5f) * (t * t) + 1;
                    } else {
                        //Halo effect
                        if (fraction < 0.75f) {
                            // The scale dips and recovers: it is 1 at fraction 0, 0.6 at 0.375,
                            // and 1 again at 0.75.
                            scale = 0.6f + 0.4f * Math.abs((fraction / 0.75f) - 0.5f) / 0.5f;
                        } else {
                            scale = 1;
                        }
                        if (fraction > 0.5f) {
                            //show the halo ring, growing and fading out
                            showHalo = true;
                            float localFrac = (fraction - 0.5f) / 0.5f; //0..1
                            float curved;

                            // curved rises from 0 to 1 twice, so the halo expands and fades in two
                            // pulses; for example, localFrac 0.25 gives curved 0.5.
                            if (localFrac >= 0.5f) {
                                curved = (localFrac - 0.5f) / 0.5f;
                            } else {
                                curved = localFrac / 0.5f;
                            }

                            // The halo grows to 1.7 times baseRadius while fading from 0.85 alpha;
                            // curved 0.5 gives 1.35 times and alpha 0.425.
                            haloRadius = baseRadius * (1 + 0.7f * curved);
                            haloAlpha = 0.85f * (1 - curved);
                        }
                    }
                    break;
                case 3:
                    //rotate back to the resting angle
                    final float endAngle = -180 * progress - 90;
                    // At fraction 0 the two angles sum to baseAngle, so the motion starts where
                    // the last segment left off. At fraction 1 angle equals endAngle, which
                    // matches setAngleFromFraction's 270 minus 180 times progress, modulo 360.
                    final float startAngle = baseAngle + 180 * progress + 90;
                    // The easing is 0 at 0 and 1 at 1 but peaks near 1.1 around fraction 0.77,
                    // giving a slight overshoot before settling.
                    final float angleCurved = (-1.8633f * fraction * fraction + 2.8633f * fraction);
                    angle = (1 - angleCurved) * startAngle + endAngle;
                    break;
                case 4:
                    // Progress holds during the first half of the segment and moves linearly to
                    // endValue in the second.
                    float localValue = (fraction > 0.5f) ? ((fraction - 0.5f) / 0.5f) : 0;
                    progress = startValue + (endValue - startValue) * localValue;
                    setAngleFromFraction(progress);
                    currentColor = colorAt(progress);
                    // When phase 2 already brought progress to endValue, this ends the segment on
                    // its first frame.
                    if (progress == endValue) fraction = 1;
                    break;

            }
            //proceed, if not at the end of the current segment
            if (fraction < 1f) {
                // In phase 1 with any reduce flag set, no redraw is requested, so the spin
                // advances only when something else redraws the view or an event moves the phase
                // on.
                if ((phase == 1)&&(AnimFlags.reduceMotion || AnimFlags.reduceSpin || AnimFlags.reduceHalo)) {
                    //skip redrawing
                } else {
                    if (contentView != null) LocaleUtils.invalidateView(contentView);
                    else invalidateSelf();
                }
            } else
            //proceed to the next segment
            if (phase < 4) {
                // Each new segment starts from the current progress and angle, so values stay
                // continuous across the boundary.
                phase++;
                elapsed = 0;
                startValue = progress;
                baseAngle = angle % 360;
                showHalo = false;
                if (contentView != null) LocaleUtils.invalidateView(contentView);
                else invalidateSelf();
            } else {
                // After the last segment, clipping is restored and a step is posted with no delay.
                running = false;
                setParentsClipChildren(false);
                postStep(0);
            }
        }
    }

    private void scheduleNext()
    {
        // 9 * 125 / 3 is 375 ms in integer arithmetic.
        if  (AnimFlags.fastMode)
            this.postStep(9 * 125 / 3);
        if (overlay != null) overlay.start();
    }

    private void setAngleFromFraction(float fraction)
    {
        // The arc spans angle minus sweep/2 to angle plus sweep/2, so a ring set here ends at 270
        // degrees; for example, 0.25 gives angle 225 and an arc from 180 to 270.
        angle = 270 - 180 * fraction;
        sweepAngle = 360 * fraction;
    }

    private void addRotation(float rotation)
    {
        angle += rotation;
        // Keeps angle in [0, 360); for example, 350 plus 233 gives 223.
        angle %= 360;
        if (angle < 0) angle += 360;
    }

    private boolean isEngineBusy()
    {
        // With an overlay present, its cancel() result decides, and a true result stops postStep
        // from posting.
        return (overlay != null) ? overlay.cancel() : false;
    }

    @Override
    public boolean isEnabled()
    {
        // Reports false for the whole run and true when idle.
        return !running;
    }

    @Override
    public void onSlotChanged(int value)
    {
        // During spin-up or steady spin, a slot change jumps straight to the collapse toward the
        // new value and marks the next draw to catch up by wall-clock time.
        if (running && (phase < 2)) {
            //start collapsing prematurely, if we have slot changed
            phase = 2;
            elapsed = 0;
            startValue = progress;
            this.endValue = value / 100f;
            baseAngle = angle % 360;
            showHalo = false;

            pendingDraw = true;
            startTime = System.currentTimeMillis();
            scheduleNext(); //schedule flying icons
        } else if (!running) {
            //postStep would not be done otherwise
            postStep(0);
            return;
        }
        //remaining frames of the last 3 segments, 17 ms each
        float frames = segmentDurations[2] + segmentDurations[3] + segmentDurations[4];
        // Frames left in segments 2 to 4: at a fresh phase 2 that is 132.35 frames, about 2250 ms;
        // at phase 3 with 10 frames elapsed it is 63.5 frames, about 1080 ms.
        if (phase >= 2) {
            for (int i = 2; i < phase; i++) {
                frames -= segmentDurations[i];
            }
            frames -= elapsed;
        }
        postStep((long) (17f * frames));
    }

    @Override
    public void onStateChange(int value, boolean wait)
    {
        // Idle drawables ignore state changes, because draw reads the count directly.
        if (running) {
            if (wait) {
                //finishing prematurely
                phase = 4;
                elapsed = 0;
                // A forced finish drops any scale pulse and lets phase 4 move progress to the new
                // value.
                scale = 1;
            } else
            if (phase >= 2) {
                // Without wait, runs that are already collapsing or past it keep their current
                // target.
                return;
            }
            // From phase 0, spin-up completes first, and phase 1 then ends on its first frame
            // because finishing is set.
            if (phase == 0) {
                //while speeding up, only mark the animation to finish early
                finishing = true;
            } else
            if (phase == 1) {
                //start collapsing
                phase = 2;
                elapsed = 0;
                scheduleNext();
            }
            //start from the old progress - e.g. smooth on-the-fly color change
            startValue = this.progress;
            this.endValue = value / 100f;
            baseAngle = angle % 360;
            showHalo = false;
        }
    }

    @Override
    public void onSlotRemoved(int value)
    {
        // Starts a run only when idle; a removal during a run is ignored.
        if (!running) {
            running = true;
            fastMode = AnimFlags.fastMode;
            //IDs are incremented at the slot removed
            instanceId = nextInstanceId();
            phase = 0;
            finishing = false;
            pendingDraw = false;
            elapsed = 0;
            // The run begins from the displayed progress and angle, so there is no jump.
            startValue = progress;
            this.endValue = value / 100f;
            baseAngle = angle;
            if (contentView != null)
                contentView.invalidate();
            else
                invalidateSelf();
            setParentsClipChildren(true);
            // The overlay is created at most once per drawable, only on the Launcher activity, and
            // only when no live wallpaper, fast mode or disable flag applies.
            if (!AnimFlags.disableOverlay && (overlay == null) && (this.context instanceof Launcher)
                    && (((Launcher)this.context).getWorkspaceView() != null)
                    && !WallpaperUtils.isLiveWallpaperSet(this.context) && !AnimFlags.fastMode
                    && !AnimFlags.disableHalo)
            {
                Launcher activity = (Launcher)this.context;
                // Failures here are swallowed, so the run proceeds either way.
                try {
                    overlay = new FlyingIconView(activity, contentView, this);
                    activity.getDragLayer().addView(overlay);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void postStep(long wait)
    {
        // Schedules an InvalidateRunnable after wait ms; it is skipped when the overlay reports
        // busy or this run id has already posted.
        if (!isEngineBusy()) {
            // The second test handles the 1000-value wrap: a last id of 995 and a new id of 3
            // still pass.
            if ((contentView != null) && ((instanceId > lastInstanceId) || ((instanceId < 10) && (lastInstanceId > 990)))) {
                lastInstanceId = instanceId;
                contentView.postDelayed(new InvalidateRunnable(this), wait);
            }
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Catch-up after onSlotChanged: elapsed is set to the wall-clock frames since startTime,
        // and whole segments are carried over. For example, 1200 ms is 70 frames, which fills
        // phase 2's 58.8 and leaves 11.2 in phase 3.
        if (running && pendingDraw) {
            pendingDraw = false;
            if (phase < 4) {
                //catch up on frames that were not drawn
                float doneElapsed = (System.currentTimeMillis() - startTime) / 17L;
                if ((elapsed < doneElapsed)) {
                    elapsed = doneElapsed;
                    while (phase < segmentDurations.length) {
                        if (elapsed > segmentDurations[phase]) {
                            elapsed -= segmentDurations[phase];
                            phase++;
                            continue;
                        } else
                            break;
                    }
                }
                // Outside the collapse, leftover halo and scale from a skipped phase 2 are
                // cleared.
                if (phase != 2) {
                    showHalo = false;
                    scale = 1;
                }
                // If the catch-up ran past the last segment, the run ends here instead of in
                // getDefaultSize.
                if (phase == segmentDurations.length) {
                    running = false;
                    setParentsClipChildren(false);
                    postStep(0);
                }
            }
        }
        // When idle, the ring's fill, angle and color come straight from the current count on each
        // draw.
        if (!running && ((contentView != null)||(source != null))) {
            progress = (float)((contentView != null) ? contentView.getCount() : source.getCount()) / 100;

            setAngleFromFraction(progress);
            currentColor = colorAt(progress);
        }
        Rect drawBounds = getBounds();
        final float centerX = drawBounds.exactCenterX();
        final float centerY = drawBounds.exactCenterY();
        // Scaling around the center is applied only when scale differs from 1, as during the phase
        // 2 pulse.
        boolean scaleIsFine = (scale != 1);
        if (scaleIsFine) {
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY); //halo animation
        }
        // The custom style draws two thin rings at the edges of the background band plus the arc,
        // all in customColor and customWidth.
        if (useCustomColor) {
            paint.setColor(customColor);
            paint.setStrokeWidth(customWidth);
            canvas.drawCircle(centerX, centerY, baseRadius + (strokeWidths[0] + strokeWidths[2]) / 2, paint);   //outer ring
            canvas.drawCircle(centerX, centerY, baseRadius - (strokeWidths[0] + strokeWidths[2]) / 2, paint);   //inner ring
            arcBounds.set(centerX - baseRadius, centerY - baseRadius, baseRadius + centerX, baseRadius + centerY);
            canvas.drawArc(arcBounds, angle - sweepAngle / 2, sweepAngle, false, paint);
        } else {
            // The default style stacks a faint wide shadow, a darker background ring and the
            // colored arc on top.
            paint.setColor(0x28000000);
            paint.setStrokeWidth(strokeWidths[0] + strokeWidths[2]);
            canvas.drawCircle(centerX, centerY, baseRadius, paint);   //bg shadow
            paint.setColor(0x66000000);
            paint.setStrokeWidth(strokeWidths[0]);
            canvas.drawCircle(centerX, centerY, baseRadius, paint);   //bg ring
            paint.setColor(currentColor); paint.setStrokeWidth(strokeWidths[1]);
            arcBounds.set(centerX - baseRadius, centerY - baseRadius, baseRadius + centerX, baseRadius + centerY);
            canvas.drawArc(arcBounds, angle - sweepAngle / 2, sweepAngle, false, paint);
        }
        if (showHalo) {
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha((int)(255 * haloAlpha));
            paint.setStrokeWidth(strokeWidths[1]);
            canvas.drawCircle(centerX, centerY, haloRadius, paint);
        }
        if (scaleIsFine) canvas.restore();
        // Stepping after drawing means each frame shows the state computed during the previous
        // draw.
        getDefaultSize();
    }
}
