/*
 * Sizes an image view so that one side follows the other through a ratio. The ratio in use is the
 * ratio field when it is positive, otherwise originRatio. originRatio is seeded by the overridable
 * initPaint and then replaced by XML attributes when they are present. When neither ratio is
 * positive, the parent's measuring applies. Image setters either compute the ratio from the new
 * content or reset it to -1 so originRatio takes over, and each setter requests layout only when
 * its value actually changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calmetor.launcher.ui.view.MaskImageView;

public class FixRatioImageView extends MaskImageView {
    private int measureBase;
    private float ratio;
    private float originRatio;

    public FixRatioImageView(Context ctx) {
        this(ctx, null);
    }

    public FixRatioImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.measureBase = 0;
        this.originRatio = -1f;
        // Runs while the superclass is still constructing this object, so a subclass override
        // executes before the subclass's own fields are initialised and can only return values
        // that do not depend on them.
        this.originRatio = this.initPaint();
        TypedArray array = ctx.obtainStyledAttributes(attrs, ViewAttrIds.FixRatioImageView);
        this.setMeasureBase(array.getInt(ViewAttrIds.FixRatioImageView_measure_base, 0));
        this.setOriginRatio(array.getFloat(ViewAttrIds.FixRatioImageView_originRatio, this.originRatio));
        // The fallback is the current ratio field, still 0 here, so without the attribute setRatio
        // sees no change and no layout is requested.
        this.setRatio(array.getFloat(ViewAttrIds.FixRatioImageView_ratio, this.ratio));
        array.recycle();
    }

    protected float initPaint() {
        return  1f;
    }

    /**
     * Returns the positive ratio field, or originRatio when ratio is 0 or negative; a value of 0
     * or less from both means no fixed ratio.
     */
    public float updateMatrix() {
        float ratio;
        if(this.ratio > 0f) {
            ratio = this.ratio;
        }
        else {
            ratio = this.originRatio;
        }
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = this.updateMatrix();
        if(ratio > 0f) {
            if(this.measureBase == 1) {
                // Only the size part of the spec is used; the spec mode is ignored, so an
                // UNSPECIFIED spec whose size is 0 yields 0 on both axes.
                int height = MeasureSpec.getSize(heightMeasureSpec);
                this.setMeasuredDimension(((int)(ratio * (((float)height)))), height);
            }
            else {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                this.setMeasuredDimension(width, ((int)(ratio * (((float)width)))));
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setImageBitmap(Bitmap bm, boolean updateRatio) {
        super.setImageBitmap(bm);
        if(updateRatio && bm != null) {
            if(this.measureBase == 0) {
                // Example: a 1920-wide, 1080-tall bitmap gives 1080 / 1920 = 0.5625, so the view's
                // height becomes 0.5625 times its width.
                this.setRatio(1f * (((float)bm.getHeight())) / (((float)bm.getWidth())));
            }
            else {
                this.setRatio(1f * (((float)bm.getWidth())) / (((float)bm.getHeight())));
            }
        }
        else {
            // A null bitmap, or updateRatio false, clears the content ratio so measuring falls
            // back to originRatio.
            this.setRatio(-1f);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.setRatio(-1f);
    }

    /**
     * When updateRatio is true the drawable must be non-null, because its sizes are read.
     * Intrinsic sizes are preferred; when they are 0 or less, the current bounds are used; when
     * the bounds are empty, the ratio becomes -1.
     */
    public void setImageDrawable(Drawable drawable, boolean updateRatio) {
        super.setImageDrawable(drawable);
        if(updateRatio) {
            if(this.measureBase == 0) {
                if(drawable.getIntrinsicWidth() <= 0) {
                    if(drawable.getBounds().width() != 0) {
                        this.setRatio(1f * (((float)drawable.getBounds().height())) / (((float)drawable.getBounds().width())));
                    }
                    else {
                        this.setRatio(-1f);
                    }
                }
                else {
                    this.setRatio(1f * (((float)drawable.getIntrinsicHeight())) / (((float)drawable.getIntrinsicWidth())));
                }
            }
            else if(drawable.getIntrinsicHeight() <= 0) {
                if(drawable.getBounds().height() != 0) {
                    this.setRatio(1f * (((float)drawable.getBounds().width())) / (((float)drawable.getBounds().height())));
                }
                else {
                    this.setRatio(-1f);
                }
            }
            else {
                this.setRatio(1f * (((float)drawable.getIntrinsicWidth())) / (((float)drawable.getIntrinsicHeight())));
            }
        }
        else {
            this.setRatio(-1f);
        }
    }

    /**
     * Each setter calls requestLayout only on a real change, so repeating the same value does not
     * trigger another measure pass.
     */
    public void setMeasureBase(int measureBase) {
        if(measureBase != this.measureBase) {
            this.measureBase = measureBase;
            this.requestLayout();
        }
    }

    public void setOriginRatio(float originRatio) {
        if(originRatio != this.originRatio) {
            this.originRatio = originRatio;
            this.requestLayout();
        }
    }

    public void setRatio(float ratio) {
        if(ratio != this.ratio) {
            this.ratio = ratio;
            this.requestLayout();
        }
    }
}
