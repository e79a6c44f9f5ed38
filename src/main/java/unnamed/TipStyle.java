/*
 * Enum of tip badges, currently only TIP_NEW, each carrying a pixel offset, a drawable resource
 * and a priority. Offsets are converted from dp once, when the enum initialises, through the App
 * instance, so that instance must exist by then.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calmetor.launcher.App;
import com.calmetor.launcher.R;

public enum TipStyle
{
    TIP_NEW(dpToPx(1), dpToPx(-1), R.drawable.aw, 1);
    private int offsetX;
    private int offsetY;
    private int drawableId;
    private int priority;

    private TipStyle(int offsetX, int offsetY, int drawableId, int priority)
    {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.drawableId = drawableId;
        this.priority = priority;
    }

    private static int dpToPx(float dp)
    {
        return DensityUtils.dipToPixels(App.getInstance(), dp);
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public Drawable getDrawable(Context context)
    {
        return context.getResources().getDrawable(drawableId);
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public int getPriority()
    {
        return priority;
    }
}
