/*
 * Clips its children to a rectangle whose chosen corners are rounded. The radius and a corner
 * bitmask come from XML attributes or from setCorners. onSizeChanged turns them into a path, and
 * dispatchDraw applies that path around child drawing. Turning clipping on forces a software
 * layer.
 */
package com.calmetor.launcher.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.LayerUtils;
import unnamed.ViewAttrIds;

public class CornerClipper extends FrameLayout {
    /**
     * Bit flags combined in the corners mask. They are instance fields, and onSizeChanged and
     * setCorners test against them.
     */
    public int cornerTopLeft = 1 << 0;
    public int cornerTopRight = 1 << 1;
    public int cornerBottomRight = 1 << 2;
    public int cornerBottomLeft = 1 << 3;

    private Path clipPath = new Path();
    private RectF clipRect = new RectF();
    private int corners;
    private float radius;
    private boolean clipEnabled = false;

    public CornerClipper(Context context) {
        this(context, null);
    }

    public CornerClipper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerClipper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewAttrIds.CornerClipper);
        int radius = a.getDimensionPixelSize(ViewAttrIds.CornerClipper_corner_radius, 0);
        int corners = a.getInt(ViewAttrIds.CornerClipper_corners, 0);
        a.recycle();

        setCorners(radius, corners);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Above ICE_CREAM_SANDWICH, clipping needs a software layer. If the layer is not software
        // yet, it is switched and this pass draws unclipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH && clipEnabled && LayerUtils.getLayerType(this) != View.LAYER_TYPE_SOFTWARE) {
            LayerUtils.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
            super.dispatchDraw(canvas);
            return;
        }
        if (clipEnabled) {
            canvas.save();
            // Clipping to the bounds first keeps the path's pushed-out edges from ever letting
            // children draw outside the view.
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        super.dispatchDraw(canvas);
        if (clipEnabled) {
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt here, on a size change and on every setCorners call.
        clipPath.reset();

        if (clipEnabled) {
            clipRect.set(0, 0, w, h);
            // A side with no rounded corner is pushed out by the radius, so its curves fall
            // outside the bounds clip. Example: corners = cornerTopLeft, w = 100, radius = 10.
            // Then right = 110 and bottom = h + 10, so only the top-left curve shows.
            if ((corners & (cornerTopLeft | cornerBottomLeft)) == 0) {
                clipRect.left = -radius;
            }
            if ((corners & (cornerTopRight | cornerBottomRight)) == 0) {
                clipRect.right = w + radius;
            }
            if ((corners & (cornerTopLeft | cornerTopRight)) == 0) {
                clipRect.top = -radius;
            }
            if ((corners & (cornerBottomLeft | cornerBottomRight)) == 0) {
                clipRect.bottom = h + radius;
            }

            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CCW);
        }
    }

    public void setCorners(float radius, int corners) {
        this.radius = radius;
        // Clipping is on only when the mask holds at least one of the four bits. A mask of 0
        // leaves the path empty and draws unclipped.
        this.clipEnabled = (corners & (cornerTopLeft | cornerTopRight | cornerBottomRight | cornerBottomLeft)) != 0;

        this.corners = corners;
        if (clipEnabled) {
            LayerUtils.setLayerType(this, View.LAYER_TYPE_SOFTWARE, null);
        }

        // Rebuilds the path at the current size. Before the first layout that size is 0×0, and the
        // real size arrives through onSizeChanged.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
