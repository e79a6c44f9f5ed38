/*
 * Reduces a bitmap to one weighted HSV triple and scores how far apart two such triples are. The
 * constructor shrinks large bitmaps and counts every pixel colour in a ColorHistogram.
 * computeDominantHsv then averages the HSV of the counted colours, weighted by count, until more
 * than 60% of all pixels are covered. distance compares the hsv arrays of two extractors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DominantColorExtractor {

    private final Bitmap bitmap;
    private ColorHistogram<Integer> colorCounts;
    /**
     * Holds hue in degrees from 0 to 360, and saturation and value from 0 to 1, as RGBToHSV
     * returns them. The constructor fills it, so distance and toString can read it.
     */
    private float[] hsv = null;

    public DominantColorExtractor(Bitmap bitmap) {
        // A bitmap wider or taller than 120 is scaled to exactly 120x120 without keeping its
        // aspect ratio, which caps the pixel loop at 14400 getPixel calls.
        if (bitmap.getWidth() > 120 || bitmap.getHeight() > 120) {
            this.bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, false);
        } else {
            this.bitmap = bitmap;
        }

        extract();
    }

    public static float distance(DominantColorExtractor color1, DominantColorExtractor color2) {
        float d = 0;

        // The hue difference is divided by 360, so each of the three terms lies between 0 and 1
        // before they are summed.
        d += (Math.abs(color1.hsv[0] - color2.hsv[0]) / 360.0f);
        d += Math.abs(color1.hsv[1] - color2.hsv[1]);
        d += Math.abs(color1.hsv[2] - color2.hsv[2]);

        // Adds 1.5 when the first colour has almost no hue and saturation and the second is very
        // bright. For example, h=0 and s=0 against v=0.95 adds the extra 1.5.
        if (color1.hsv[0] < 0.01 && color1.hsv[1] < 0.01 && color2.hsv[2] > 0.9) {
            d += 1.5f;
        }

        // Scales the sum to about a third, so without the extra term the result stays within 0 to
        // 1, and identical colours give 0.
        d *= 0.333f;

        return d;
    }

    private void extract() {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        colorCounts = new ColorHistogram<Integer>(this);
        for (int h = 0; h < bitmapWidth; ++h)
            for (int v = 0; v < bitmapHeight; ++v)
                colorCounts.increment(bitmap.getPixel(h, v));

        hsv = computeDominantHsv(colorCounts);
    }

    // Averages the HSV of the colours, ignoring black and fully transparent ones,
    // until more than 60% of the pixels are covered
    private float[] computeDominantHsv(ColorHistogram<Integer> colorCounts) {
        int total = bitmap.getWidth() * bitmap.getHeight();
        // For a 120x120 bitmap, total is 14400 and max is 8640.
        int max = (int) (total * 0.6);

        Iterator<Integer> iter = colorCounts.keyIterator();
        ArrayList<ColorCount> list = new ArrayList<ColorCount>();
        while (iter.hasNext()) {
            Integer color = iter.next();
            // Skipped pixels still count in total, so max is a share of all pixels, not only of
            // the kept colours.
            if ((Color.red(color) == 0 && Color.green(color) == 0 && Color.blue(color) == 0) || (Color.alpha(color) == 0)) {
                continue;
            }

            int count = colorCounts.getCount(color);
            list.add(new ColorCount(this, color, count));
        }
        // Sorted ascending by count through ColorCount.compareTo, so accumulation starts with the
        // least frequent colours.
        Collections.sort(list);
        float[] hsvValues = new float[]{0, 0, 0};
        float[] values = new float[3];
        int l = 0;
        int sums = 0;
        for (ColorCount colorCount : list) {
            int count = colorCount.getCount();
            int color = colorCount.getColor();
            l = count;

            try {
                Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), values);
            } catch (Throwable e) {

            }

            hsvValues[0] += (values[0]) * l;
            hsvValues[1] += (values[1]) * l;
            hsvValues[2] += (values[2]) * l;

            sums += l;
            // The colour that pushes sums over max is added in full before the loop stops.
            if (sums > max) {
                break;
            }
        }

        // If every pixel was skipped, sums is 0 and each component stays 0.
        if (sums > 0) {
            hsvValues[0] /= sums;
            hsvValues[1] /= sums;
            hsvValues[2] /= sums;
        }

        return hsvValues;
    }

    @Override
    public String toString() {
        return "h:" + hsv[0] + " s:" + hsv[1] + " v:" + hsv[2];
    }
}
