/*
 * Image view that can draw its bitmap clipped to a rounded rectangle or a circle. A mask
 * ShapeDrawable is built from XML attributes or from setCornerRadius. The current image becomes a
 * BitmapShader on the mask's own paint, and a matrix scales and centers the bitmap to fill the
 * view. While a mask exists, each image setter and each size change refreshes the shader. onDraw
 * draws the mask only when a mask and a bitmap exist and the scale type is CENTER_CROP; otherwise
 * it draws normally.
 */
package com.calmetor.launcher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.AttributeSet;

import unnamed.CircleMaskShape;
import unnamed.ViewAttrIds;

public class MaskImageView extends ImageView {
    private final RectF contentRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    ShapeDrawable maskDrawable;
    private BitmapShader bitmapShader;
    private Paint paint;
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap sourceBitmap;
    private int foregroundColor;
    /**
     * initialized becomes true once the mask paint exists; pendingUpdate records a shader update
     * requested before then, so initPaint can run it.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray values = context.obtainStyledAttributes(attrs, ViewAttrIds.MaskImageView);
        int maskShape = MaskShape.NONE;

        // Each corner falls back to corner_radius, which itself defaults to 0.
        int cornerRadius = values.getDimensionPixelSize(ViewAttrIds.MaskImageView_corner_radius, 0);
        int topLeftRadius = values.getDimensionPixelSize(ViewAttrIds.MaskImageView_top_left_radius, cornerRadius);
        int topRightRadius = values.getDimensionPixelSize(ViewAttrIds.MaskImageView_top_right_radius, cornerRadius);
        int bottomLeftRadius = values.getDimensionPixelSize(ViewAttrIds.MaskImageView_bottom_left_radius, cornerRadius);
        int bottomRightRadius = values.getDimensionPixelSize(ViewAttrIds.MaskImageView_bottom_right_radius, cornerRadius);
        float radius = values.getFloat(ViewAttrIds.MaskImageView_radius, 1.0f);
        int maskShapeAttr = values.getInt(ViewAttrIds.MaskImageView_shape, 0);
        foregroundColor = values.getColor(ViewAttrIds.MaskImageView_foreground_color, Color.TRANSPARENT);
        values.recycle();

        // Shape attribute 0 (the default) selects a rounded rectangle and 1 an oval; any other
        // value leaves NONE, and no mask is built.
        if (maskShapeAttr == 0) {
            maskShape = MaskShape.ROUNDED_RECT;
        } else if (maskShapeAttr == 1) {
            maskShape = MaskShape.OVAL;
        }
        if (maskShape == MaskShape.ROUNDED_RECT) {
            // A rounded-rect mask is created only when at least one corner is non-zero; all-zero
            // radii leave the view without a mask.
            if (topLeftRadius != 0 || topRightRadius != 0 || bottomLeftRadius != 0 || bottomRightRadius != 0) {
                // corner pairs run clockwise from the top left
                float[] radii = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                maskDrawable = new ShapeDrawable();
                maskDrawable.setShape(new RoundRectShape(radii, null, null));
            }
        } else if (maskShape == MaskShape.OVAL) {
            // An oval mask needs a non-zero radius value, which defaults to 1.0.
            if (radius != 0) {
                maskDrawable = new ShapeDrawable();
                maskDrawable.setShape(new CircleMaskShape(this, radius));
            }
        }
        if (maskDrawable != null) {
            sourceBitmap = extractBitmap(getDrawable());
            initPaint();
            updateShader();
        }
    }

    /**
     * Returns the bitmap only for a BitmapDrawable with non-zero intrinsic size. Null or any other
     * drawable gives null, which clears the shader and makes onDraw fall back to normal drawing.
     */
    private Bitmap extractBitmap(Drawable drawable) {
        final Bitmap res;

        if (drawable == null ||
                drawable.getIntrinsicWidth() == 0 ||
                drawable.getIntrinsicHeight() == 0 || !(drawable instanceof BitmapDrawable)) {

            res = null;
        } else {
            res = ((BitmapDrawable) drawable).getBitmap();
        }

        return res;
    }

    private void initPaint() {
        initialized = true;
        // Using the mask's own paint means that drawing the ShapeDrawable fills its shape with the
        // bitmap shader.
        paint = maskDrawable.getPaint();

        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        if (sourceBitmap == null) {
            paint.setShader(null);
            invalidate();
        } else {
            // CLAMP repeats the edge pixels wherever the scaled bitmap does not reach a side.
            bitmapShader = new BitmapShader(sourceBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
            bitmapHeight = sourceBitmap.getHeight();
            bitmapWidth = sourceBitmap.getWidth();
            // Before layout the view size is 0, so the matrix is computed again when onSizeChanged
            // runs with the real size.
            contentRect.set(0, 0, getWidth(), getHeight());
            updateMatrix();
            invalidate();
        }
    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // view height and shifted left to center it; otherwise it is scaled to the width and
        // shifted up. A 400x200 bitmap in a 100x100 view gives scale 0.5 and dx -50, which adding
        // 0.5 and casting turns into -49.
        if (bitmapWidth * contentRect.height() > contentRect.width() * bitmapHeight) {
            scale = contentRect.height() / (float) bitmapHeight;
            dx = (contentRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = contentRect.width() / (float) bitmapWidth;
            dy = (contentRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Round the translation to whole pixels
        shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        bitmapShader.setLocalMatrix(shaderMatrix);
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (maskDrawable != null && null != sourceBitmap && getScaleType() == android.widget.ImageView.ScaleType.CENTER_CROP) {
            maskDrawable.draw(canvas);
            // The foreground color is drawn over the whole canvas after the mask, not only inside
            // the shape.
            if (foregroundColor != Color.TRANSPARENT) {
                canvas.drawColor(foregroundColor);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (maskDrawable != null) {
            // The bounds follow the view size, so the shape and the shader matrix match it.
            maskDrawable.setBounds(0, 0, w, h);
            updateShader();
        }
    }

    /**
     * Replaces any existing mask, including an oval, with a rounded rectangle that uses one radius
     * for all corners.
     */
    public void setCornerRadius(float radius) {
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        maskDrawable = new ShapeDrawable();
        maskDrawable.setShape(new RoundRectShape(radii, null, null));
        maskDrawable.setBounds(0, 0, getWidth(), getHeight());
        initPaint();
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The image setters track the bitmap only while a mask exists; without one, the view
        // behaves like its parent class.
        if (maskDrawable != null) {
            sourceBitmap = bm;
            updateShader();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (maskDrawable != null) {
            sourceBitmap = extractBitmap(drawable);
            updateShader();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (maskDrawable != null) {
            sourceBitmap = extractBitmap(getDrawable());
            updateShader();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (maskDrawable != null) {
            sourceBitmap = extractBitmap(getDrawable());
            updateShader();
        }
    }

    private static class MaskShape {
        public static final int NONE = 0;
        public static final int ROUNDED_RECT = 1;
        public static final int OVAL = 2;
    }
}
