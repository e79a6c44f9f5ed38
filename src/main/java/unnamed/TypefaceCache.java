package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Typefaces loaded from assets, kept for the life of the process so each font file is read once.
 */
public class TypefaceCache {
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Returns null when the asset cannot be loaded; TextView.setTypeface then keeps the default
     * family.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        synchronized (cache) {
            Typeface typeface = cache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (RuntimeException e) {
                    Log.e("Launcher.TypefaceCache", "Failed to load " + assetPath, e);
                }
            }
            return typeface;
        }
    }
}
