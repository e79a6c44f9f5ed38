/*
 * Provides two shared 300 ms animations picked by obtain: a fade-out whose value, interpolated
 * from 1 to 0, is applied as alpha, and a grow whose target scale and pivot obtain recomputes from
 * the view and the base icon size on each call. applyTransformation tells them apart by identity,
 * so only the shared grow instance scales and any newly constructed instance fades.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleFadeAnimation extends Animation
{
    private static final ScaleFadeAnimation growAnimation = new ScaleFadeAnimation(1.0F, 1.1F);
    private static final ScaleFadeAnimation fadeOutAnimation = new ScaleFadeAnimation(1F, 0F);
    private float fromScale;
    private float toScale;
    private float pivotX;
    private float pivotY;

    static
    {
        growAnimation.setDuration(300L);
        fadeOutAnimation.setDuration(300L);
    }

    public ScaleFadeAnimation(float fromScale, float toScale)
    {
        this.fromScale = fromScale;
        this.toScale = toScale;
    }

    public static ScaleFadeAnimation obtain(Context context, View v, boolean isAppearing)
    {
        ScaleFadeAnimation anim = fadeOutAnimation;
        float scale;
        if (isAppearing)
        {
            scale = LauncherState.isLargeScreen ? 1.2F : 1.1F;

            float icon_height = IconRenderer.getBaseIconSize(context);
            int scaleSpace = v.getWidth();

            // E.g. icon 100, width 150, top padding 20, small screen: the minimum of 1.1, 1.5 and
            // (50+20)/100*2=1.4 is 1.1; with padding 0 the limit is 1.0, so there is no growth. An
            // icon size of 0 skips the limit.
            int v_y = v.getPaddingTop();
            // Limit the target so it stays within the view's width and top padding
            scale = icon_height == 0.0F ? scale : Math.min(scale, Math.min(scaleSpace / icon_height, (icon_height / 2.0F + v_y) / icon_height * 2.0F));

            anim = growAnimation;
            anim.fromScale = 1.0F;
            anim.toScale = scale;
            anim.pivotX = scaleSpace / 2.0F;
            anim.pivotY = v_y + icon_height / 2.0F;
        }
        anim.reset();
        // A start time of -1 makes the shared instance start again from its first frame when next
        // drawn.
        anim.setStartTime(-1L);
        return anim;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        float scale = this.fromScale + (this.toScale - this.fromScale) * interpolatedTime;

        // The grow animation applies the interpolated value as scale; the fade-out applies it as alpha.
        if (this == growAnimation)
        {
            transformation.getMatrix().setScale(scale, scale, this.pivotX, this.pivotY);
        }
        else
        {
            transformation.setAlpha(scale);
        }
    }
}
