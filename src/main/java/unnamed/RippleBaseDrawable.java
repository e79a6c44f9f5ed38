package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of the ripple drawables: a Drawable whose subclasses only draw and size themselves. Alpha
 * and colour filter are ignored, as the mesh is drawn without a paint.
 */
public abstract class RippleBaseDrawable extends Drawable {

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	/**
	 * The rings and darkened crests are drawn over a bitmap that may be transparent.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
