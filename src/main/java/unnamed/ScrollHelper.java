/*
 * Static timing and step helpers for PagedScrollView, all switching on the static mode, which
 * starts at 0. computeDuration picks the duration formula, and scrollToSmooth and scrollToInstant
 * pick how the view moves. isClassic and isAltMode report the mode family: modes 1 and 3 are alt,
 * all others classic. Under mode 0, durations come from durationByDistance, and smooth and instant
 * steps both use setScrollOffset.
 */
package unnamed;

public class ScrollHelper {
    protected static int maxDistance = 0;
    static int mode = defaultMode();

    /**
     * An input of 0.5 gives 0; inputs below 0.5 give negative values and inputs above give
     * positive ones.
     */
    private static float sineEase(float value) {
        return (float) Math.sin((float) ((value - 0.5F) * 0.4712389167638204D));
    }

    public static int defaultMode() {
        return 0;
    }

    static int computeDuration(int startX, int velocity, boolean isFling, boolean isSnap, PagedScrollView view, int pageDelta, int distance) {
        int duration;
        switch (mode) {
            case 0:
            case 1:
            case 3:
                duration = durationByDistance(startX, velocity, isFling, isSnap, view, pageDelta, distance);
                break;
            case 2:
                // Mode 2 passes velocity 0, so its duration depends only on pageDelta.
                duration = durationFixedAlt(startX, 0, isFling, isSnap, view, pageDelta, distance);
                break;
            default:
                duration = durationFixed(startX, velocity, isFling, isSnap, view, pageDelta, distance);
        }

        return duration;
    }

    static void scrollToSmooth(PagedScrollView view, float current, int target) {
        switch (mode) {
            // After its step, mode 0 falls through into the break of cases 1 and 3, so it still
            // runs one smooth step; modes 1 and 3 move nothing here.
            case 0:
                smoothScrollStep(view, current, target);
            case 1:
            case 3:
                break;
            case 2:
                scrollStepAlt(view, current, target);
                break;
            default:
                smoothScrollStep(view, current, target);
                break;
        }

    }

    static void scrollToInstant(PagedScrollView view, int position) {
        switch (mode) {
            case 0:
                instantScrollStep(view, position);
                break;
            default:
                instantScrollAlt(view, position);
                break;
        }

    }

    /**
     * Base is (pageDelta + 1) * 100 ms, so pageDelta 1 gives 200. A velocity adds base * 1000 /
     * speed, so speed 2000 gives 300; no velocity adds 100. For at most one page the result is
     * capped at 600. A fling shorter than a third of the width scales it by distance / width,
     * floored at 100: width 1080, distance 300 and duration 300 give 83, raised to 100.
     */
    private static int durationFixed(int startX, int velocity, boolean isFling, boolean isSnap, PagedScrollView view, int pageDelta, int distance) {
        int duration = (pageDelta + 1) * 100;
        int speed = Math.abs(velocity);
        if (speed > 0) {
            duration = (int) ((float) duration * 1000.0F / (float) speed + duration);
        } else {
            duration += 100;
        }

        if (pageDelta <= 1) {
            duration = Math.min(duration, 600);
            if (speed > 0 && Math.abs(distance) < view.getWidth() / 3) {
                duration = (int) Math.max(100.0F, (float) duration * ((float) Math.abs(distance) * 1.0F / (float) view.getWidth()));
            }
        }

        return duration;
    }

    /**
     * Scales the gap to the target by exp(elapsed seconds / scrollTimeConstant) and records the
     * time. A redraw is requested only while the gap measured before this step exceeds one pixel,
     * so the chain of steps stops once it is within a pixel.
     */
    private static void smoothScrollStep(PagedScrollView view, float current, int target) {
        double now = System.nanoTime() / 1.0E9D;
        float decay = (float) Math.exp((now - view.lastScrollTime) / PagedScrollView.scrollTimeConstant);
        float delta = current - (float) target;
        view.setScrollOffset(Math.round(delta * decay + (float) target));
        view.lastScrollTime = now;
        if (delta > 1.0F || delta < -1.0F) {
            view.postInvalidate();
        }

    }

    private static void instantScrollStep(PagedScrollView view, int position) {
        view.setScrollOffset(position);
        view.postInvalidate();
    }

    static boolean isClassic() {
        boolean result = true;
        switch (mode) {
            case 1:
            case 3:
                result = false;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Travel is half the width plus half the width times sineEase of the distance as a fraction of
     * the width, capped at 1. It is divided by the larger of the speed and a floor of 1500
     * density-scaled pixels, then converted to milliseconds and multiplied by 4. Width 1080,
     * distance 540, density 3 and no velocity give travel 540, 540 / 4500 = 0.12, 120 ms, result
     * 480.
     */
    private static int durationByDistance(int startX, int velocity, boolean isFling, boolean isSnap, PagedScrollView view, int pageDelta, int distance) {
        int halfWidth = view.getWidth() / 2;
        float travel = (float) halfWidth * sineEase(Math.min(1.0F, (float) Math.abs(distance) * 1.0F / (float) (halfWidth * 2)));
        travel = (float) halfWidth + travel;
        // The floor is computed once, from the density of the first view passed in, and then
        // shared by all callers.
        if (maxDistance == 0) {
            maxDistance = (int) (view.getContext().getResources().getDisplayMetrics().density * 1500.0F);
        }

        int speed = Math.abs(velocity);
        return Math.round(Math.abs(travel / (float) Math.max(maxDistance, speed)) * 1000.0F) * 4;
    }

    /**
     * Same decay step as smoothScrollStep, but it moves with scrollTo, keeps the vertical scroll
     * and invalidates directly.
     */
    private static void scrollStepAlt(PagedScrollView view, float current, int target) {
        double now = System.nanoTime() / 1.0E9D;
        float decay = (float) Math.exp((now - view.lastScrollTime) / PagedScrollView.scrollTimeConstant);
        float delta = current - (float) target;
        view.scrollTo(Math.round(delta * decay + (float) target), view.getScrollY());
        view.lastScrollTime = now;
        if (delta > 1.0F || delta < -1.0F) {
            view.invalidate();
        }

    }

    private static void instantScrollAlt(PagedScrollView view, int position) {
        view.scrollTo(position, 0);
        view.invalidate();
    }

    static boolean isAltMode() {
        boolean result = false;
        switch (mode) {
            case 1:
            case 3:
                result = true;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Same base as durationFixed without the single-page cap or short-fling scaling; pageDelta 2
     * with velocity 0 gives 400.
     */
    private static int durationFixedAlt(int startX, int velocity, boolean isFling, boolean isSnap, PagedScrollView view, int pageDelta, int distance) {
        int duration = (pageDelta + 1) * 100;
        int speed = Math.abs(velocity);
        if (speed > 0) {
            duration = (int) ((float) duration * 1000.0F / (float) speed + duration);
        } else {
            duration += 100;
        }

        return duration;
    }
}
