/*
 * Static helpers that create, decode, scale, crop, rotate, convert and save Android bitmaps.
 * Several allocation helpers catch OutOfMemoryError once, request a collection through
 * collectGarbage and repeat the same call, so a second failure reaches the caller. The file
 * decoder first reads only the image bounds. It then doubles a sample size while the halved
 * dimensions still reach the target, decodes with that sample size, and hands the result to
 * centerCropBitmap or scaleToCover, recycling the intermediate when a new bitmap came back.
 * Low-memory decoding goes through enableLowMemoryOptions, which changes the options in place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Helpers for creating, decoding, scaling and saving bitmaps.
 */
public class BitmapUtil {

    /**
     * Creates a bitmap, trying again if an {@link OutOfMemoryError} is caught,
     *
     * @return A blank bitmap
     * @see Bitmap#createBitmap(int, int, android.graphics.Bitmap.Config)
     */
    public static Bitmap createBitmap(int width, int height,
                                      Bitmap.Config bitmapConfig) {
        Bitmap result;
        try {
            result = Bitmap.createBitmap(width, height, bitmapConfig);
        } catch (OutOfMemoryError ignored) {
            // The call is repeated exactly once after the collection request; an error from this
            // second call is not caught here.
            collectGarbage();
            result = Bitmap.createBitmap(width, height, bitmapConfig);
        }
        return result;
    }

    public static Bitmap decodeFile(File pathToFile, int scaleWidth,
                                    int scaleHeight, boolean useLowMem, boolean cropToFit) {
        // Delegates with a starting sample size of 1, so any subsampling comes only from the
        // halving loop.
        return decodeFile(pathToFile, scaleWidth, scaleHeight, useLowMem,
                cropToFit, 1);
    }

    public static Bitmap decodeFile(File pathToFile, int scaleWidth,
                                    int scaleHeight, boolean useLowMem, boolean cropToFit,
                                    int inSampleSize) {
        // Null bounds means the decoded dimensions are not reported back.
        return decodeFileWithBounds(pathToFile, scaleWidth, scaleHeight,
                useLowMem, cropToFit, inSampleSize, null);
    }

    public static Bitmap decodeFileWithBounds(File pathToFile, int scaleWidth,
                                              int scaleHeight, boolean useLowMem, boolean cropToFit,
                                              int inSampleSize, int[] bounds) {
        // A missing file yields null without opening a stream.
        if (!pathToFile.exists()) {
            return null;
        }

        Bitmap b = null;

        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixel memory is allocated.
        o.inJustDecodeBounds = true;

        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(pathToFile);
            BitmapFactory.decodeStream(fileStream, null, o);
            int width = o.outWidth;
            int height = o.outHeight;
            // A caller's array of at least two elements receives the full, unsampled width and
            // height, written before either early return below.
            if ((bounds != null) && (bounds.length >= 2)) {
                bounds[0] = width;
                bounds[1] = height;
            }
            // If the bounds pass reports a side of 1 or less, the file is deleted and null is
            // returned.
            if (width <= 1 || height <= 1) {
                FileUtils.delete(pathToFile);

                return b;
            }
            // Halves while both halved sides stay at or above the target. For example, 4000x3000
            // with a 500x500 target becomes 2000x1500, then 1000x750, then stops because 375 <
            // 500, leaving inSampleSize 4 when starting from 1.
            while (true) {
                if ((width / 2 < scaleWidth) || (height / 2 < scaleHeight)) {
                    break;
                }
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
                // Ends the loop with null when halving reaches zero, which happens when both
                // targets are zero or negative.
                if (width == 0) {
                    return b;
                }
            }

            // A fresh Options object drops inJustDecodeBounds, so this second pass decodes pixels.
            o = new BitmapFactory.Options();
            o.inSampleSize = inSampleSize;
            if (useLowMem) {
                o = enableLowMemoryOptions(o);
            }
            // Decodes again by path instead of reusing the stream the bounds pass already
            // consumed.
            Bitmap b2 = BitmapFactory.decodeFile(pathToFile.getAbsolutePath(), o);

            // cropToFit fills the target exactly and trims the overflow; otherwise scaleToCover
            // shrinks or grows the image so both sides fit within the target.
            if (cropToFit) {
                b = centerCropBitmap(b2, scaleWidth, scaleHeight);
            } else {
                b = scaleToCover(b2, scaleWidth, scaleHeight, true);
            }

            fileStream.close();

            // The sampled decode is recycled only when the crop or scale returned a separate
            // bitmap.
            if (b2 != b) {
                b2.recycle();
            }
        } catch (Throwable e) {
        } finally {
            // Any Throwable is swallowed above, so the method returns b as assigned so far; this
            // line closes the stream on every path.
            IoUtils.closeQuietly(fileStream);
        }
        return b;
    }

    /**
     * Draws thumb centered on a new RGB_565 bitmap of the requested size and recycles thumb, so
     * the caller must not use it afterwards; a null thumb is returned unchanged.
     */
    public static Bitmap letterbox(Context context, Bitmap thumb, int width,
                                   int height) {
        if (thumb != null) {
            thumb.setDensity(DisplayMetrics.DENSITY_DEVICE);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            b.setDensity(DisplayMetrics.DENSITY_DEVICE);
            Canvas canvas = new Canvas(b);
            canvas.setDensity(DisplayMetrics.DENSITY_DEVICE);

            Rect r = new Rect();
            r.top = 0;
            r.left = 0;
            r.right = thumb.getWidth();
            r.bottom = thumb.getHeight();

            // dw and dh are the free space on each axis; if either is positive, the thumb is
            // scaled to fill the axis with more free space. For example, 100x50 into 200x200 gives
            // dh 150 > dw 100, so scale 4, a 400x200 rect, dw -200 and dh 0.
            int dw = width - r.right;
            int dh = height - r.bottom;

            if (dw > 0 || dh > 0) {
                float scale;
                if (dw > dh) {
                    scale = (float) width / (float) r.right;
                } else {
                    scale = (float) height / (float) r.bottom;
                }

                r.right *= scale;
                r.bottom *= scale;

                dw = width - r.right;
                dh = height - r.bottom;
            }

            // A negative free space shifts the rect left or up by half, keeping the oversized
            // image centered while the canvas clips its edges; in the example the offset is -100
            // on x.
            r.offset(dw / 2, dh / 2);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(true);

            canvas.drawBitmap(thumb, null, r, paint);
            thumb.recycle();

            thumb = b;
        }

        return thumb;
    }

    /**
     * Decode a bitmap at a scaled size.
     *
     * @return Decoded bitmap
     */
    public static Bitmap decodeScaled(Context context, String path,
                                      float fraction, boolean useLowMem) {
        if (path == null) {
            return null;
        }

        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            // Target width is screen width times fraction. Below 240 dpi the source width is
            // counted proportionally smaller, so less subsampling is applied; at 160 dpi a 1200 px
            // wide file counts as 800.
            float scaleSize = ScreenMetrics.getScreenWidth(context) * fraction;
            float denstiyDiff = DisplayMetrics.DENSITY_DEVICE > 240 ? 1f
                    : DisplayMetrics.DENSITY_DEVICE / 240f;

            Bitmap b = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int width = (int) (denstiyDiff * options.outWidth);
            int inSampleSize = 1;

            // Same halving loop as the file decoder but on width only. For example, with scaleSize
            // 360 and an effective width of 1600, it halves to 800 and then 400, and stops with
            // inSampleSize 4 because 200 < 360.
            while (true) {
                if (width / 2 < scaleSize) {
                    break;
                }
                width /= 2;
                inSampleSize *= 2;
                // Reached only when scaleSize is not positive, since halving then never falls
                // below it.
                if (width == 0) {
                    return null;
                }
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            if (useLowMem) {
                options = enableLowMemoryOptions(options);
            }
            Bitmap b2 = BitmapFactory.decodeFile(path, options);

            if (b2 != null) {
                // Width becomes scaleSize truncated to int and height keeps the decoded aspect
                // ratio; a 1000x750 decode with scaleSize 360 becomes 360x270.
                b = createScaledBitmap(b2,
                        (int) scaleSize,
                        (int) (b2.getHeight() * scaleSize / b2.getWidth()), true);
                if (b != b2) {
                    recycleSafely(b2);
                }
            }
            return b;
        } catch (Throwable f) {
            return null;
        }
    }

    /**
     * Copies a bitmap, trying again after a garbage collection if an
     * {@link OutOfMemoryError} is caught.
     *
     * @return Bitmap
     */
    public static Bitmap copyBitmap(Bitmap b) {
        Bitmap result;
        try {
            result = Bitmap.createBitmap(b);
        } catch (OutOfMemoryError e) {
            collectGarbage();
            result = Bitmap.createBitmap(b);
        }
        return result;
    }

    public static Bitmap scaleBitmap(Bitmap b, float scale) {
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Scales both axes by the same factor over the whole bitmap with filtering; the input is
        // not recycled here.
        b = cropBitmapWithMatrix(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

        return b;
    }

    /**
     * Scales bitmap and crop it to fit container.
     *
     * @param srcImage        bitmap you want to scale.
     * @return scaled and adjusted bitmap that fits exactly with
     * containerSize
     */
    public static Bitmap centerCropBitmap(Bitmap srcImage, int containerWidth,
                                          int containerHeight) {
        if (srcImage == null) return null;

        float imageWidth = srcImage.getWidth();
        float imageHeight = srcImage.getHeight();

        // scale is the smaller source-to-container ratio, so dividing by it makes the image cover
        // the container on both axes. For example, 800x600 into 200x200 gives scale 3, a 266x200
        // scaled image and a crop starting at x 33.
        float scale = Math.min((imageWidth / containerWidth),
                (imageHeight / containerHeight));
        Bitmap destImage;
        // Start offsets center the crop window and are clamped at zero. The crop size is also
        // limited to the scaled size in case truncation made that smaller than the container.
        int finalStartW = Math.max(
                (int) (imageWidth / scale - (float) containerWidth) / 2, 0);
        int finalStartH = Math.max(
                (int) (imageHeight / scale - (float) containerHeight) / 2, 0);

        Bitmap scaledImage = BitmapUtil.createScaledBitmap(srcImage,
                (int) (imageWidth / scale),
                (int) (imageHeight / scale), true);

        destImage = BitmapUtil.cropBitmap(scaledImage, finalStartW,
                finalStartH, Math.min(containerWidth, (int) (imageWidth / scale)),
                Math.min(containerHeight, (int) (imageHeight / scale)));

        // The scaled intermediate is recycled only when it is neither the result nor the caller's
        // bitmap; the source itself is never recycled here.
        if ((destImage != scaledImage) && (scaledImage != srcImage)) {
            BitmapUtil.recycleSafely(scaledImage);
        }

        return destImage;
    }

    public static Bitmap scaleBitmapOptional(Bitmap b, float factor,
                                             boolean filter) {
        // Sizes are truncated: 101x51 at factor 0.5 becomes 50x25.
        int w = (int) ((float) b.getWidth() * factor);
        int h = (int) ((float) b.getHeight() * factor);

        return BitmapUtil.createScaledBitmap(b, w, h, filter);
    }

    public static Bitmap cropBitmap(Bitmap b, int x, int y, int w, int h) {
        Bitmap result;
        try {
            // No bounds check is made here; Bitmap.createBitmap rejects a region outside the
            // source.
            result = Bitmap.createBitmap(b, x, y, w, h);
        } catch (OutOfMemoryError e) {
            collectGarbage();
            result = Bitmap.createBitmap(b, x, y, w, h);
        }
        return result;
    }

    public static Bitmap cropBitmapWithMatrix(Bitmap b, int x, int y, int w,
                                              int h, Matrix m, boolean flag) {
        Bitmap result;
        try {
            result = Bitmap.createBitmap(b, x, y, w, h, m, flag);
        } catch (OutOfMemoryError e) {
            collectGarbage();
            result = Bitmap.createBitmap(b, x, y, w, h, m, flag);
        }
        return result;
    }

    public static Bitmap convertBitmap(Bitmap srcImage, int toWidth, int toHeight, Bitmap.Config config) {
        Bitmap returnImage;
        try {
            // An OutOfMemoryError, including one from the repeated call inside createBitmap, is
            // swallowed and the original bitmap is returned. On success the source is not recycled
            // and the caller holds both bitmaps.
            returnImage = BitmapUtil.createBitmap(toWidth, toHeight, config);

            returnImage.setDensity(srcImage.getDensity());

            Canvas canvas = new Canvas(returnImage);
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);

            Rect srcRect = new Rect(0, 0, srcImage.getWidth(),
                    srcImage.getHeight());

            Rect dstRect = new Rect(0, 0, toWidth, toHeight);

            // The whole source is drawn stretched to the target size.
            canvas.drawBitmap(srcImage, srcRect, dstRect, paint);

            srcImage = returnImage;
        } catch (OutOfMemoryError e) {
        }

        return srcImage;
    }

    /**
     * Creates a bitmap, trying again if an {@link OutOfMemoryError} is caught,
     *
     * @return A scaled bitmap
     * @see Bitmap#createScaledBitmap(Bitmap, int, int, boolean)
     */
    public static Bitmap createScaledBitmap(Bitmap source, int dstWidth,
                                            int dstHeight, boolean filter) {
        // Ordinary exceptions such as invalid sizes give null with no second attempt; only
        // OutOfMemoryError leads to a collection request and a repeated call, whose failure
        // propagates.
        Bitmap result = null;
        try {
            result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight,
                    filter);
        } catch (Exception e) {
        } catch (OutOfMemoryError ignored) {
            collectGarbage();
            result = Bitmap.createScaledBitmap(source, dstWidth, dstHeight,
                    filter);
        }
        return result;
    }

    public static Bitmap rotateBitmap(Bitmap b, int degree, boolean recycleOld) {
        // Zero degrees or a null bitmap returns the input itself, not a copy.
        if (degree == 0 || b == null) {
            return b;
        }

        Bitmap b2 = null;
        Matrix m = new Matrix();

        // Rotates about the center, and createBitmap sizes the output to the rotated bounds, so 90
        // degrees turns 100x50 into 50x100.
        m.setRotate(degree, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
        try {
            b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
                    true);

            // With recycleOld the input is recycled only when a new bitmap was made; without it
            // the input stays with the caller.
            if (recycleOld) {
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } else {
                b = b2;
            }
        } catch (OutOfMemoryError ex) {
            // Out of memory returns null and leaves the input unrecycled.
            b = null;
        }
        return b;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap result;
        if (drawable == null) {
            result = null;
        } else if (drawable instanceof CachedBitmapDrawable) {
            result = ((CachedBitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof BitmapDrawable) {
            result = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are rendered at their intrinsic size; no bounds are set here, so the
            // drawable draws into whatever bounds it already has.
            result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.draw(canvas);
        }
        return result;
    }

    public static Bitmap decodePath(String path, boolean useLowMem) {
        // Using the device density as the source density means no density scaling takes place.
        return decodeFile(path, useLowMem, DisplayMetrics.DENSITY_DEVICE);
    }

    /**
     * Decodes a file, scaling it from the given density to the device density.
     */
    public static Bitmap decodeFile(String path, boolean useLowMem, int inDensity) {
        Bitmap result = null;
        try {
            if (path != null && new File(path).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (useLowMem) {
                    options = enableLowMemoryOptions(options);
                }
                // The decoder scales by inTargetDensity over inDensity, so inDensity 160 on a 320
                // dpi device doubles each side.
                options.inDensity = inDensity;
                options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
                result = BitmapFactory.decodeFile(path, options);
            }
        } catch (Throwable e) {
        }
        // Failures are swallowed, so a missing path or a decode error gives null.
        return result;
    }

    public static BitmapFactory.Options enableLowMemoryOptions(
            BitmapFactory.Options options) {
        // A null argument gets fresh options; otherwise the given object is changed in place and
        // returned.
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // Purgeable, input-shareable pixels may be dropped and decoded again under memory
        // pressure. RGB_565 uses two bytes per pixel instead of ARGB_8888's four and has no alpha.
        options.inPurgeable = true;

        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inInputShareable = true;

        return options;
    }

    public static ShapeDrawable createRoundedShape(float densityPaddingSize,
                                                   int color, float strokeWidth) {
        // All eight radii, an x and y pair for each corner, take the same value, and the shape has
        // no inner cutout.
        float outerR[] = new float[8];
        outerR[0] = densityPaddingSize;
        outerR[1] = densityPaddingSize;
        outerR[2] = densityPaddingSize;
        outerR[3] = densityPaddingSize;
        outerR[4] = densityPaddingSize;
        outerR[5] = densityPaddingSize;
        outerR[6] = densityPaddingSize;
        outerR[7] = densityPaddingSize;

        ShapeDrawable roundedShape = new ShapeDrawable(new RoundRectShape(
                outerR, null, null));
        roundedShape.getPaint().setColor(color);

        // A positive stroke width draws only the outline; otherwise the shape is filled with the
        // color.
        if (strokeWidth > 0) {
            roundedShape.getPaint().setStyle(Paint.Style.STROKE);
            roundedShape.getPaint().setStrokeWidth(strokeWidth);
        }

        return roundedShape;
    }

    public static void collectGarbage() {
        // This is only a request, and the runtime may ignore it.
        System.gc();
    }

    public static boolean saveBitmap(Context context, Bitmap b, String fileName,
                                     Bitmap.CompressFormat format) {
        if (b == null || fileName == null) {
            return false;
        }

        FileOutputStream fOut = null;

        try {
            // Writes to the app's private files directory, replacing any file of that name, at
            // quality 90, which lossless PNG ignores.
            fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (null != fOut) {
                boolean success = b.compress(format, 90, fOut);
                fOut.flush();
                // Returns the compress result; the finally block still closes the stream after
                // this return.
                return success;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            IoUtils.closeQuietly(fOut);
        }
    }

    public static Bitmap scaleToCover(Bitmap scaleMe, int width, int height,
                                      boolean quality) {
        if (scaleMe == null) {
            return null;
        }

        float origWidth;
        float origHeight;

        origWidth = scaleMe.getWidth();
        origHeight = scaleMe.getHeight();

        // Dividing by the larger ratio keeps both sides within the target: 800x600 into 200x200
        // gives ratio 4 and a 200x150 result. The input is not recycled.
        float aspectRatio = Math.max(origWidth / width, origHeight / height);

        int newWidth = (int) (origWidth / aspectRatio);
        int newHeight = (int) (origHeight / aspectRatio);

        scaleMe = BitmapUtil.createScaledBitmap(scaleMe, newWidth, newHeight,
                quality);

        return scaleMe;
    }

    public static boolean isUsable(final Bitmap b) {
        return b != null && !b.isRecycled();
    }

    public static void recycleSafely(final Bitmap b) {
        // Null or already recycled bitmaps are skipped, so repeated calls are harmless.
        if (isUsable(b)) {
            b.recycle();
        }
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap != null) {
            try {
                // The buffer starts at four bytes per pixel, the uncompressed ARGB size, so output
                // up to that size needs no regrowth.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream(
                        bitmap.getWidth() * bitmap.getHeight() * 4);

                bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                buffer.flush();
                buffer.close();
                result = buffer.toByteArray();
            } catch (Throwable t) {
                // Any failure is logged and null is returned.
                Log.w("Favorite", "Could not write icon");
            }
        }
        return result;
    }
}
