package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * Icons of the built-in widgets, rendered once per widget id through the icon pack under an icon
 * name such as "widget_settings", with the widget's own drawable as the fallback.
 */
public class IconLoader {
    private static final SparseArray<Bitmap> icons = new SparseArray<>();

    /**
     * idRes is the integer resource holding the widget's id, which keys the rendered icon.
     */
    public static synchronized Bitmap load(Context context, int idRes, String name, int drawableRes) {
        int id = context.getResources().getInteger(idRes);
        Bitmap icon = icons.get(id);
        if (!BitmapUtil.isUsable(icon)) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            icon = IconRenderer.createIconWithName(null, name, drawable, context, false, false);
            icons.put(id, icon);
        }
        return icon;
    }

    public static Bitmap loadIcon(Context context, int idRes, String name, int drawableRes) {
        return load(context, idRes, name, drawableRes);
    }

    /**
     * Called when the icon theme or size changes; the next load renders again.
     */
    public static synchronized void clear() {
        icons.clear();
    }
}
