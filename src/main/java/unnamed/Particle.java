/*
 * Draws one dot of a fly-to-target effect. Each draw call moves the dot along an ease-out path
 * from its start point toward a target, shrinking and fading it until its duration runs out, and
 * it returns false once finished.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

class Particle {
    final FlyingIconView view;
    PointF position;
    long duration;
    long startTime;
    boolean first;
    float radius;
    RectF bounds;
    boolean finished;
    boolean highlighted;

    Particle(FlyingIconView view, float startX, float startY, float radius, long duration) {
        this.view = view;
        startTime = -1L;
        bounds = new RectF();
        highlighted = false;
        position = new PointF(startX, startY);
        this.radius = radius;
        this.duration = duration;
        // A shared counter cycles 0 to 5, so one particle in six is tagged first and every other
        // one is highlighted.
        first = FlyingIconView.randomSeed == 0;
        highlighted = FlyingIconView.randomSeed % 2 == 0;
        FlyingIconView.randomSeed++;
        FlyingIconView.randomSeed %= 6;
    }

    /**
     * The clock starts on the first call, so the first draw is at progress 0; a duration of zero
     * or less finishes at once.
     */
    private float computeProgress(long time) {
        float progress = 1.0F;
        if (startTime == -1L) {
            startTime = time;
        }
        if (duration <= 0L) {
            progress = 1.0F;
        } else {
            progress = (time - startTime) * 1.0F / duration;
        }
        if ((double) progress >= 1.0D) {
            finished = true;
            progress = 1.0F;
        }
        return progress;
    }

    public boolean draw(Canvas canvas, Paint paint, long time, float targetX, float targetY) {
        if (finished) {
            return false;
        }
        float progress = this.computeProgress(time);
        // ease-out movement towards the target while shrinking and fading out
        float stepped = 1.0F - (1.0F - progress) * (1.0F - progress);
        float complement = 1.0F - progress;
        // For example, progress 0.5 gives an eased position 0.75 of the way along, alpha 191 and
        // half the radius.
        paint.setAlpha((int) (255.0F * (1.0F - progress * progress)));
        float dx = targetX - position.x;
        float dy = targetY - position.y;
        float distance = (float) Math.hypot(dx, dy);
        // A start point on the target gives no direction, and returning here avoids dividing by
        // zero.
        if (distance == 0.0F) {
            return false;
        }
        // The path ends view.spacing short of the target, along the line toward it.
        float endX = targetX - (dx / distance) * view.spacing;
        float endY = targetY - (dy / distance) * view.spacing;
        float x = position.x + (endX - position.x) * stepped;
        float y = position.y + (endY - position.y) * stepped;
        canvas.drawCircle(x, y, complement * radius, view.paint);
        return true;
    }
}
