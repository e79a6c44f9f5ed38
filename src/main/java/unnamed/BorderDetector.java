/*
 * Decides whether a bitmap holds a roughly square opaque shape framed by transparent margins, and
 * if so leaves the inner rectangle in the static cropBounds. The public methods copy the ARGB
 * pixels and pass them to scanBorders. scanBorders probes three rows and three columns for the
 * first near-opaque pixel from each side and rejects uneven or gappy edges. It then checks the
 * shape's squareness and four diagonal corner distances. Density-based thresholds are computed
 * once, on the first call, from that call's Context, and all state is static and shared by every
 * call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

public class BorderDetector {

    /**
     * Once set, later calls keep the thresholds from the first Context, even for another display.
     */
    private static boolean initialized = false;

    private static int EDGE_TOLERANCE = 2;
    private static int MAX_BORDER_MARGIN = 10;
    private static float VARIANCE_LIMIT = 1.0f;

    /**
     * Scratch for detected distances: slots 0-2 left, 3-5 right, 6-8 top, 9-11 bottom (each at the
     * quarter, half and three-quarter positions), 12-15 the diagonal walks from the top-left,
     * bottom-right, top-right and bottom-left corners.
     */
    private static int[] bdPos = new int[16];

    /**
     * Written by scanBorders step by step, so after a false result it may hold the bounds of a
     * rejected shape, and after an exception it covers the whole bitmap; it describes a detected
     * shape only after a true result.
     */
    final public static Rect cropBounds = new Rect();

    /**
     * Returns the sum of squared deviations from the mean, not divided by the count, or -1 for
     * null or empty input. For 10, 11, 12 the mean is 11 and the result is 1 + 0 + 1 = 2.
     */
    private final static float variance(int... values) {
        if (values == null || values.length == 0)
            return -1;
        float sum = 0;
        float mean = mean(values);
        for (float value : values)
            sum += (value - mean) * (value - mean);
        return sum;
    }

    /**
     * Scales with screen density, rounding to nearest. At density 3, EDGE_TOLERANCE = (int)(4 +
     * 0.5) = 4, MAX_BORDER_MARGIN = (int)(45 × 0.2929 + 0.5) = 13 and VARIANCE_LIMIT = 3.75.
     */
    private static void initThresholds(Context context) {
        EDGE_TOLERANCE = (int) (2f * context.getResources().getDisplayMetrics().density / 1.5f + 0.5f);
        MAX_BORDER_MARGIN = (int) (15f * context.getResources().getDisplayMetrics().density * (1-Math.sqrt(2)/2) + 0.5);
        VARIANCE_LIMIT = context.getResources().getDisplayMetrics().density*1.25f;
        initialized = true;
    }

    public static boolean detectBorder(Context context, Bitmap source) {
        return detectBorderWithInsets(context, source, 0, 0, 0, 0);
    }

    /**
     * Insets shrink the scanned area from each side, but positions stored in bdPos and cropBounds
     * are still measured from the full bitmap edges.
     */
    public static boolean detectBorderWithInsets(
            Context context,
            Bitmap source,
            int left,
            int top,
            int right,
            int bottom
    ) {
        if (!initialized)
            initThresholds(context);

        if (source == null)
            return false;

        int w = source.getWidth();
        int h = source.getHeight();
        // One int per pixel in row-major ARGB order, so pixel (x, y) sits at y*w + x.
        int[] ia = new int[w*h];
        source.getPixels(ia, 0, w, 0, 0, w, h);
        boolean res = false;
        try {
            res = scanBorders(ia, w, h, left, top, right, bottom);
        } catch (Exception e) {
            cropBounds.set(0, 0, w, h);
        }

        return res;
    }

    private static boolean scanBorders(final int[] pixels, final int w, final int h, final int left, final int top, final int right, final int bottom) {
        // Clears the previous call's values; diagonal slots 12-15 stay 0 if their walk finds no
        // opaque pixel.
        Arrays.fill(bdPos, 0);

        int offTop = w*top; // offset of top margin
        // The division by 4 happens before multiplying by w, so each step is a whole number of
        // rows. With h = 100, w = 100 and no insets, the probed rows are 25, 50 and 75.
        int hStep = (h-top-bottom)/4*w; // offset step between the scanned rows
        int wStep = (w-left-right)/4; // step between the scanned columns
        int wHalf = w/2;
        int hHalf = h/2;
        int pxColor;
        int pxAlpha;

        // scan left breadth
        for (int j = 0; j < 3; j+=1) {
            // The labelled block reaches return false only when no pixel with alpha above 250 lies
            // in the first half of the row; break nan jumps past it.
            nan: {
                for (int i = 0; i < wHalf; i += 1) {
                    pxColor = pixels[offTop + hStep*(j+1) + i + left];
                    pxAlpha = (pxColor & 0xff000000) >>> 24;
                    if (pxAlpha > 250) {
                        bdPos[j] = i + left;
                        break nan;
                    }
                }
                return false;
            }
        }

        // The three left distances must line up: at a limit of 3.75, distances 10, 11, 12 (sum 2)
        // pass, but 10, 10, 14 (sum about 10.67) fail.
        if (variance(bdPos[0], bdPos[1], bdPos[2]) > VARIANCE_LIMIT)
            return false;

        // scan right breadth
        for (int j = 0; j < 3; j+=1) {
            nan: {
                for (int i = 0; i < wHalf; i += 1) {
                    pxColor = pixels[offTop + hStep*(j+1) + w - i - right - 1];
                    pxAlpha = (pxColor & 0xff000000) >>> 24;
                    if (pxAlpha > 250) {
                        // Stored as a distance from the right edge, so the opaque pixel is at
                        // column w - 1 - value.
                        bdPos[j+3] = i + right;
                        break nan;
                    }
                }
                return false;
            }
        }

        if (variance(bdPos[3], bdPos[4], bdPos[5]) > VARIANCE_LIMIT)
            return false;

        // make sure no transparent pixel lies between the opposite border entry points
        for (int j = 0; j < 3; j += 1) {
            // Runs from the left hit up to column w minus the right distance; any pixel with alpha
            // 0 in between rejects the shape.
            for (int i = bdPos[j]; i < w-bdPos[j+3]; i+=1) {
                pxColor = pixels[offTop + hStep*(j+1) + i];
                // The unsigned shift leaves only the alpha byte, like the masked form used
                // elsewhere.
                pxAlpha = pxColor >>> 24;
                if (pxAlpha == 0)
                    return false;
            }
        }

        int offLeft = left;

        // scan top breadth
        for (int j = 0; j < 3; j+=1) {
            nan: {
                for (int i = 0; i < hHalf; i += 1) {
                    pxColor = pixels[offLeft + wStep*(j+1) + w*(i+top)];
                    pxAlpha = (pxColor & 0xff000000) >>> 24;
                    if (pxAlpha > 250) {
                        bdPos[j+6] = i + top;
                        break nan;
                    }
                }
                return false;
            }
        }

        if (variance(bdPos[6], bdPos[7], bdPos[8]) > VARIANCE_LIMIT)
            return false;

        // scan bottom breadth
        for (int j = 0; j < 3; j+=1) {
            nan: {
                for (int i = 0; i < hHalf; i += 1) {
                    pxColor = pixels[offLeft + wStep*(j+1) + w*(h-bottom-i-1)];
                    pxAlpha = (pxColor & 0xff000000) >>> 24;
                    if (pxAlpha > 250) {
                        // Stored as a distance from the bottom edge.
                        bdPos[j+9] = i + bottom;
                        break nan;
                    }
                }
                return false;
            }
        }

        if (variance(bdPos[9], bdPos[10], bdPos[11]) > VARIANCE_LIMIT)
            return false;

        // make sure no transparent pixel lies between the opposite border entry points
        for (int j = 0; j < 3; j += 1) {
            for (int i = bdPos[j+6]; i < h-bdPos[j+9]; i+=1) {
                pxColor = pixels[offLeft + wStep*(j+1) + w*i];
                pxAlpha = pxColor >>> 24;
                if (pxAlpha == 0)
                    return false;
            }
        }

        float leftBorderWidth = mean(bdPos[0], bdPos[1], bdPos[2]);
        float rightBorderWidth = mean(bdPos[3], bdPos[4], bdPos[5]);
        float topBorderWidth = mean(bdPos[6], bdPos[7], bdPos[8]);
        float bottomBorderWidth = mean(bdPos[9], bdPos[10], bdPos[11]);

        // Left and top round to nearest, while right and bottom truncate. With right distances
        // averaging 9.67 on w = 100, right becomes (int) 90.33 = 90.
        cropBounds.left = (int) (leftBorderWidth + 0.5f);
        cropBounds.right = (int) (w - rightBorderWidth);
        cropBounds.top = (int) (topBorderWidth + 0.5f);
        cropBounds.bottom = (int) (h - bottomBorderWidth);

        float horDiff = cropBounds.width();
        float verDiff = cropBounds.height();

        if (horDiff == 0 || verDiff == 0)
            return false;

        // Longer side over shorter, so the value is at least 1: 100 by 104 gives 1.04 and passes,
        // while 100 by 106 gives 1.06 and fails.
        float vRatio = (horDiff > verDiff) ? horDiff/verDiff : verDiff/horDiff;

        // it should *roughly* look like a square
        if (vRatio > 1.05f)
            return false;

        // Each walk step moves sRatio2 columns and sRatio3 rows, so with no insets pixels2 steps
        // cover the whole diagonal. For 200 by 100 pixels, each step is 2 columns and 1 row.
        int pixels2 = Math.min(w, h);
        float sRatio2 = w * 1.0f / pixels2;
        float sRatio3 = h * 1.0f / pixels2;

        // scan interior mark breadth to find distance between corner and border
        for (int i = 0; i < pixels2; i+=1) {
            // The step count i is recorded, not a pixel distance.
            pxColor = pixels[((int)(i*sRatio3) + top)*w + ((int)(i*sRatio2) + offLeft)];
            pxAlpha = (pxColor & 0xff000000) >>> 24;
            if (pxAlpha > 250) {
                bdPos[12] = i;
                break;
            }
        }

        for (int i = 0; i < pixels2; i+=1) {
            pxColor = pixels[((int)(h - i*sRatio3) - 1 - bottom)*w + ((int)(w - i*sRatio2) - 1 - right)];
            pxAlpha = (pxColor & 0xff000000) >>> 24;
            if (pxAlpha > 250) {
                bdPos[13] = i;
                break;
            }
        }

        for (int i = 0; i < pixels2; i+=1) {
            pxColor = pixels[((int)(i*sRatio3) + top)*w + ((int)(w - i*sRatio2) - 1 - right)];
            pxAlpha = (pxColor & 0xff000000) >>> 24;
            if (pxAlpha > 250) {
                bdPos[14] = i;
                break;
            }
        }

        for (int i = 0; i < pixels2; i+=1) {
            pxColor = pixels[((int)(h - i*sRatio3) - 1 - bottom)*w + ((int)(i*sRatio2) + offLeft)];
            pxAlpha = (pxColor & 0xff000000) >>> 24;
            if (pxAlpha > 250) {
                bdPos[15] = i;
                break;
            }
        }

        // Rejects only when the spread is large and at least one corner distance is also large. At
        // density 3 that means a spread above 16 together with a corner beyond 10.4 steps.
        float hDiff = variance(bdPos[12], bdPos[13], bdPos[14], bdPos[15]);
        if (hDiff > EDGE_TOLERANCE*EDGE_TOLERANCE && (bdPos[12] > 0.8f*MAX_BORDER_MARGIN ||
                bdPos[13] > 0.8f*MAX_BORDER_MARGIN || bdPos[14] > 0.8f*MAX_BORDER_MARGIN ||
                bdPos[15] > 0.8f*MAX_BORDER_MARGIN))
            return false; // excess margin on one side

        if (bdPos[0]-left > bdPos[12]) // left border offset can't exceed the corner distance
            return false;

        // With a left distance of 10, no inset and a top-left corner distance of 25, the
        // difference of 15 exceeds a margin of 13.
        if ((bdPos[12]-bdPos[0]+left) > MAX_BORDER_MARGIN) // too much margin on one side to be in accordance with margin on another side
            return false;

        return true;
    }
    /**
     * Float average; every call here passes three values.
     */
    private static float mean(int... values) {
        float sum = 0;
        for (float value : values)
            sum += value;
        return sum/values.length;
    }
}
