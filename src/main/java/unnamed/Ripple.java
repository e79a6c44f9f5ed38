/*
 * Models one expanding circular wave for RippleBitmapDrawable. The constructor fixes the center,
 * the radius at which the wave has left the bounds, and a radial-gradient paint. advance grows the
 * radius from the first timestamp it sees, and waveAt gives the displacement the wave adds at a
 * point.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

class Ripple {

    final RippleBitmapDrawable owner;

    long startTime;

    boolean finished;

    float centerX;
    float centerY;
    float maxRadius;
    float radius;

    Paint paint;

    Ripple(RippleBitmapDrawable owner, float centerX, float centerY, float width, float height) {
        this.owner = owner;
        startTime = -1;
        finished = false;
        this.centerX = centerX;
        this.centerY = centerY;
        // Distance to the farthest corner plus one wave width, so the whole band has passed every
        // point before finished is set. Center (30, 50) in 100 by 200 gives hypot(70, 150) + 560 ≈
        // 725.5.
        this.maxRadius = (float) (Math.hypot(Math.max(width-centerX,centerX), Math.max(height-centerY,centerY)) + RippleBitmapDrawable.waveWidth);
        paint = new Paint();
        paint.setAlpha(255);
        paint.setShader(new RadialGradient(this.centerX, this.centerY, maxRadius, new int[]{0xffffff, 0xffffff, 0x22ffffff, 0xffffff}, new float[]{0, 1f - owner.waveWidth / maxRadius, 1f - (owner.waveWidth / maxRadius) / 2f, 1}, Shader.TileMode.CLAMP));
    }

    float waveAt(float x, float y) {
        // Nonzero only within waveWidth inside the front. A point 280 px inside gets sin(π/2) ×
        // 280 = 280, the peak.
        float distance = radius - PointF.length(x - centerX, y - centerY);
        if (distance <= 0 || distance >= owner.waveWidth)
            return 0;

        return (float) (Math.sin(distance / owner.waveWidth * (float) Math.PI) * owner.waveAmplitude);
    }

    void advance(long time) {
        if (startTime == -1)
            startTime = time;
        long elapsed = time - startTime;

        // decelerates from waveSpeed down to 1 px/ms, then keeps a constant speed
        float wt45 = Math.max(1, owner.waveSpeed - elapsed*0.001f);
        if (elapsed*0.001f < owner.waveSpeed-1) {
            // Average of current and starting speed times elapsed ms. At 1000 ms the speed is 1.8
            // and the radius is 1000 × 4.6 / 2 = 2300 px.
            radius = elapsed * (wt45+owner.waveSpeed)/2;
        } else {
            radius = ((owner.waveSpeed+1)/2)*1000 + (elapsed-1000)*1;
        }

        if (radius >= maxRadius)
            finished = true;
    }
}
