/*
 * Draws a bitmap through a 45 by 80 cell mesh warped by any number of concurrent ripples, with a
 * faint ring drawn over each. addRipple adds a ripple and requests a redraw. Each draw then
 * advances the ripples, drops finished ones, rebuilds the mesh from the undisturbed grid and
 * invalidates again, so frames continue until no ripple remains. When the last ripple is removed,
 * the action from setEndAction is scheduled once and cleared.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.LinkedList;

public class RippleBitmapDrawable extends RippleBaseDrawable {


    /**
     * Starting speed in px per ms, peak displacement in px and band width in px, shared by every
     * instance.
     */
    static float waveSpeed = 2.8f;
    static float waveAmplitude = 280f;
    static float waveWidth = 560f;

    private Bitmap bitmap;
    private Runnable endAction;
    /**
     * 46 × 81 vertices stored as x, y pairs, 7452 floats; originalMesh is the undisturbed grid and
     * meshVerts the warped copy that gets drawn.
     */
    private float[] originalMesh = new float[(45 + 1) * (80 + 1) * 2];
    private float[] meshVerts = new float[(45 + 1) * (80 + 1) * 2];
    private int[] meshColors = new int[(45 + 1) * (80 + 1)];
    private float[] tempPoint = new float[2];
    private LinkedList<Ripple> ripples = new LinkedList<Ripple>();

    public RippleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        initMesh();
    }

    /**
     * Moves the point away from the center of the width-by-height area by displacement / 12, so a
     * peak of 280 moves it about 23.3 px. A vertex on the left or right edge is never pulled
     * inward in x, nor one on the top or bottom edge in y.
     */
    private static void displacePoint(
            float x,
            float y,
            float width,
            float height,
            float displacement,
            float[] target
    ) {
        float centerX = x - width / 2f;
        float centerY = y - height / 2f;
        double distance = Math.hypot(centerX, centerY);
        displacement = displacement / 120f * 10f;
        target[0] = (float) (x + (centerX / distance) * displacement);
        target[1] = (float) (y + (centerY / distance) * displacement);
        if ((x == 0f && target[0] > 0f) || (x == width && target[0] < width))
            target[0] = x;
        if ((y == 0f && target[1] > 0f) || (y == height && target[1] < height))
            target[1] = y;
    }

    private void initMesh() {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        final float stepW = width / 45f;
        final float stepH = height / 80f;

        for (int i = 0; i <= 80; i += 1) {
            for (int j = 0; j <= 45; j += 1) {
                // Row-major: the vertex at column j, row i sits at index i × 46 + j, the order
                // drawBitmapMesh reads.
                int index = i * (45 + 1) + j;
                originalMesh[index * 2] = j * stepW;
                originalMesh[index * 2 + 1] = i * stepH;
                // Mesh colors multiply the bitmap, so white leaves it untinted.
                meshColors[index] = Color.WHITE;
            }
        }
        System.arraycopy(originalMesh, 0, meshVerts, 0, originalMesh.length);
    }

    private void updateRipples() {
        if (ripples.isEmpty())
            return;

        // Each ripple measures elapsed time from the first timestamp it receives here.
        long currentTime = System.currentTimeMillis();

        Iterator<Ripple> iter = ripples.iterator();
        while (iter.hasNext()) {
            Ripple ripple = iter.next();
            // A ripple marked finished on the previous frame is removed only now, so it gets one
            // last draw at full radius, where its ring is skipped.
            if (ripple.finished) {
                iter.remove();
            } else {
                ripple.advance(currentTime);
            }
        }

        if (ripples.isEmpty()) {
            runEndAction();
        } else {
            // Starting each frame from the clean grid keeps displacements from building up across
            // frames.
            System.arraycopy(originalMesh, 0, meshVerts, 0, originalMesh.length);
            Rect bounds = getBounds();
            float width = bounds.width();
            float height = bounds.height();
            for (int i = 0; i < meshVerts.length / 2; i += 1) {
                float totalDisplacement = 0f;
                float x = meshVerts[i * 2];
                float y = meshVerts[i * 2 + 1];
                for (Ripple ripple : ripples) {
                    totalDisplacement += ripple.waveAt(x, y);
                }
                if (totalDisplacement == 0) {
                    this.meshColors[i] = Color.WHITE;
                } else {
                    if (totalDisplacement > 0) {
                        // Darkens by up to 5% at one ripple's peak: 280 gives 0.95 (grey 242) and
                        // 140 gives 0.975 (grey 248). Overlapping ripples can exceed the amplitude
                        // and darken further.
                        float coefficient = 0.95f + (((waveAmplitude - totalDisplacement) / waveAmplitude) * 0.05f);
                        int value = (int) (255 * coefficient);
                        meshColors[i] = Color.argb(255, value, value, value);
                    } else {
                        meshColors[i] = Color.WHITE;
                    }
                    displacePoint(
                            x,
                            y,
                            width,
                            height,
                            totalDisplacement,
                            tempPoint
                    );
                    meshVerts[i * 2] = tempPoint[0];
                    meshVerts[i * 2 + 1] = tempPoint[1];
                }
            }
            // Keeps the frame loop running while any ripple remains.
            invalidateSelf();
        }
    }

    private void runEndAction() {
        if (endAction != null) {
            // Cleared after scheduling so it runs once per setEndAction call.
            scheduleSelf(endAction, SystemClock.currentThreadTimeMillis());
            endAction = null;
        }
    }

    public void addRipple(float centerX, float centerY) {
        Rect bounds = getBounds();
        float width = bounds.width();
        float height = bounds.height();
        ripples.add(new Ripple(this, centerX, centerY, width, height));
        // Starts the frame loop that updateRipples then keeps going.
        invalidateSelf();
    }

    public void setEndAction(Runnable action) {
        endAction = action;
    }

    @Override
    public void draw(Canvas canvas) {
        // Once the bitmap is recycled, nothing is drawn and ripples stop advancing.
        if (!bitmap.isRecycled()) {
            updateRipples();
            canvas.drawBitmapMesh(bitmap, 45, 80, meshVerts, 0, meshColors, 0, null);

            for (Ripple ripple : ripples) {
                float rippleRatio = ripple.radius / ripple.maxRadius;
                if (rippleRatio < 1f) {
                    canvas.save();
                    // The gradient circle is built at maxRadius and scaled about the center by
                    // radius / maxRadius, so its ring follows the wave front.
                    canvas.scale(rippleRatio, rippleRatio, ripple.centerX, ripple.centerY);
                    canvas.drawCircle(ripple.centerX, ripple.centerY, ripple.maxRadius, ripple.paint);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }
}
