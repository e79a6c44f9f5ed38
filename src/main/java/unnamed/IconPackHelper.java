/*
 * Produces launcher icon bitmaps from a third-party icon pack whose package name is stored in
 * launcher preferences. On first use it parses the pack's appfilter XML into a
 * component-to-drawable map and loads an optional shader. The same parse collects the pack's icon
 * backs, masks, overlay and scale into static fields. An icon comes straight from the pack when
 * the map names a drawable for its component. Otherwise the supplied icon is composited onto a
 * matched back, clipped by the first mask and topped by the overlay. All parsed state is static
 * and loaded only while the map is null, so reset() must run before a different pack takes effect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconPackHelper {
	/**
	 * Maps a component string to a drawable name from the pack's appfilter. Null means not yet
	 * loaded; an empty map after loading means the pack yielded no entries.
	 */
	private static HashMap<String, String> appFilterMap = null;
	private static IconShader shader = null;
	/**
	 * Icon masks parsed from iconmask tags; only the first one is used when drawing.
	 */
	private static List<Drawable> iconMasks = new ArrayList<Drawable>(10);
	private static List<Drawable> iconBacks = new ArrayList<Drawable>(10);
	/**
	 * Kept in step with iconBacks by index, with one entry added per back, so matchIconBack can
	 * pair each colour with its back.
	 */
	private static List<DominantColorExtractor> iconBackColors = new ArrayList<DominantColorExtractor>(10);
	private static Drawable iconUpon = null;
	/**
	 * -1 means no scale tag has been parsed; getScale then picks a default.
	 */
	private static float scale = -1;

	/**
	 * Returns null when the stored pack is "default". Otherwise it prefers the pack's own drawable
	 * for the component. If there is none, the supplied icon is composited with the pack's back,
	 * mask and overlay. The folder resource named icon_folder is excluded from compositing and
	 * yields null.
	 */
	public static Bitmap getIconFromVendor(Context context, ComponentName cn, String fileName, Drawable ic, int size) {
		Bitmap bitmap = null;
		String pack = getVendorLibrary(context);
		if (!"default".equals(pack)) {
			Drawable drawable = loadVendorDrawable(context, pack, cn, fileName);
			if (drawable != null) { //iconpack
				bitmap = IconRenderer.createIconBitmap(drawable, context, false, true);
			} else { //default icon rendered with the pack's mask
				if(fileName == null || !fileName.equals("icon_folder")) { //do *not* render folder icon ressources
					Bitmap bmp = renderIcon(context, ic, size);
					if (bmp != null) {
						bitmap = IconRenderer.createIconBitmap(new CachedBitmapDrawable(bmp), context, false, true);
						// Recycles the intermediate composite after it has been wrapped and
						// rendered into the returned bitmap.
						BitmapUtil.recycleSafely(bmp);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * Any failure while compositing, such as a zero-size bitmap request, is swallowed and reported
	 * as null.
	 */
	private static Bitmap renderIcon(Context context, Drawable d, int size) {
		Bitmap bitmap = null;
		try {
			bitmap = drawIcon(context, d, size);
		} catch (Throwable ignored) {
		}
		return bitmap;
	}

	private static Drawable loadVendorDrawable(Context context, final String pack, final ComponentName cn, final String fileName) {
		Drawable contextOrig = null;
		// Loads the appfilter map and the shader together on the first call after a reset.
		// loadAppFilter returns a map even on failure, so a broken pack is not re-parsed on every
		// call.
		if (appFilterMap == null) {
			appFilterMap = loadAppFilter(context, pack);
			loadShader(context, pack);
		}
		if (appFilterMap == null || appFilterMap.isEmpty()) {
			return contextOrig;
		}
		String appfilterid = null;
		if (cn != null) {
			// Keys are matched against ComponentName.toString(), which has the form
			// ComponentInfo{package/class}, so appfilter component attributes must use that form.
			appfilterid = appFilterMap.get(cn.toString().trim());
		}
		// Fallback for file names of the form app_ followed by a package name with underscores.
		// Underscores become dots, and that package's launch component is looked up; for example,
		// app_com_example_mail resolves com.example.mail.
		if (TextUtils.isEmpty(appfilterid) && fileName != null && fileName.startsWith("app_")) {
			Intent launchIntent = PackageHelper.getLaunchIntent(context, fileName.substring("app_".length()).replace("_", "."));
			if (launchIntent != null && launchIntent.getComponent() != null) {
				appfilterid = appFilterMap.get(launchIntent.getComponent().toString().trim());
			}
		}
		if (!TextUtils.isEmpty(appfilterid)) {
			Context otherContext;
			try {
				// Drawables are resolved from the pack's own resources, so a package context for
				// the pack is needed. If it cannot be created, the icon is treated as missing.
				otherContext = context.createPackageContext(pack, 0);
			} catch (Throwable e) {
				return contextOrig;
			}

			return loadDrawable(otherContext, appfilterid);
		}
		return contextOrig;
	}

	/**
	 * Centres a box scaled by the given factor inside width by height. For example, width 100 and
	 * scale 0.7 give left (100 - 70) / 2 = 15 and right (100 + 70) / 2 = 85.
	 */
	private static void setScaledBounds(Drawable d, int width, int height, float scale){
		d.setBounds(
				(int)((width - width * scale) / 2f),
				(int)((height - height * scale) / 2f),
				(int)((width + width * scale) / 2f),
				(int)((height + height * scale) / 2f));
	}

	/**
	 * Picks the back whose dominant colour is nearest the icon's, comparing only backs that have a
	 * colour. When none has a colour, index 0 is returned.
	 */
	private static Drawable matchIconBack(Bitmap b) {
		if(iconBacks.size() <= 0){
			return null;
		}
		DominantColorExtractor current = new DominantColorExtractor(b);
		double distance = Double.MAX_VALUE;
		double tempDistance;
		int idx = 0;
		for (int i = 0; i < iconBacks.size(); i++) {
			DominantColorExtractor dce = iconBackColors.get(i);
			if(dce == null)
				continue;
			if ((tempDistance = DominantColorExtractor.distance(current, dce)) < distance) {
				distance = tempDistance;
				idx = i;
			}
		}
		return iconBacks.get(idx);
	}

	/**
	 * Composites in layers. First the matched back is drawn at full size. Then the icon, scaled by
	 * getScale, is drawn into an offscreen layer, where the first mask drawn with DST_OUT cuts the
	 * icon away wherever the mask is opaque. Last, the overlay is drawn at full size. The canvas
	 * takes the back's intrinsic size when a back matched, otherwise size by size.
	 */
	private static Bitmap drawIcon(Context context, Drawable ic, int size) {
		Bitmap bitmap = null;
		if (ic != null) {
			// When the pack supplies a shader, the icon is replaced by its shaded version unless
			// shading returns null.
			if(shader != null){
				Drawable d = ShaderLoader.applyShader(ShaderLoader.prepareIcon(ic, context), shader);
				if(d != null) {
					ic = d;
				}
			}
			Drawable iconBack = null;
			// Backs are matched only for bitmap icons, because colour extraction reads pixels;
			// other drawables get no back.
			if(ic instanceof BitmapDrawable){
			  iconBack = matchIconBack(((BitmapDrawable) ic).getBitmap());
			}
			Drawable iconMask = getMaskDrawable();
			Drawable iconUpon = getUponDrawable();
			float scale = getScale();
			int width = iconBack == null ? size : iconBack.getIntrinsicWidth();
			int height = iconBack == null ? size : iconBack.getIntrinsicHeight();
			ic.setBounds(0, 0, width, height);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(CanvasFilters.drawFilter);
			if(iconBack != null){
				// Each drawable's bounds are saved and restored around drawing, so the change does
				// not persist on the static or passed-in drawables.
				tempBounds.set(iconBack.getBounds());
				setScaledBounds(iconBack, width, height, 1);
				iconBack.draw(canvas);
				iconBack.setBounds(tempBounds);
			}
			//use dstOUT for tranparency to mask with background
			tempBounds.set(ic.getBounds());
			Paint p = CanvasFilters.paint;
			int flags =
					Canvas.MATRIX_SAVE_FLAG |
					Canvas.CLIP_SAVE_FLAG |
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
					Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
					Canvas.CLIP_TO_LAYER_SAVE_FLAG;
			// The layer covers the full canvas rectangle, so the mask's DST_OUT only affects
			// pixels drawn inside this layer and leaves the back underneath intact.
			final int saveCount = canvas.saveLayer(new RectF(tempBounds), p, flags);

			setScaledBounds(ic, width, height, scale);
			ic.draw(canvas);

			if (iconMask instanceof BitmapDrawable) {
				p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				//draw mask to dstOUT
				canvas.drawBitmap(((BitmapDrawable) iconMask).getBitmap(), null, tempBounds, p);
			}
			// Restoring merges the masked layer onto the back. The shared paint is reset so
			// DST_OUT does not leak into other users of CanvasFilters.paint.
			canvas.restoreToCount(saveCount);
			p.reset();
			ic.setBounds(tempBounds);
			if(iconUpon != null){
				tempBounds.set(iconUpon.getBounds());
				setScaledBounds(iconUpon, width, height, 1);
				iconUpon.draw(canvas);
				iconUpon.setBounds(tempBounds);
			}
		}
		return bitmap;
	}

	/**
	 * Stored package name of the chosen icon pack; "default" means none is chosen.
	 */
	public static String getVendorLibrary(Context context) {
		return Prefs.getLauncherString(context, "pref_third_vendor_lib_icons", "default");
	}

	public static void setVendorLibrary(Context context, String packageName) {
		Prefs.setLauncherString(context, "pref_third_vendor_lib_icons", packageName);
	}

	/**
	 * Clears all parsed pack state, so the next icon request re-reads the pack named in
	 * preferences.
	 */
	public static void reset(){
		appFilterMap = null;
		shader = null;
		iconUpon = null;
		iconMasks.clear();
		iconBacks.clear();
		iconBackColors.clear();
		scale = -1;
	}

	/**
	 * Scratch rectangle shared by all drawIcon calls for saving drawable bounds.
	 */
	private static final Rect tempBounds = new Rect();
	/**
	 * Walks every start tag of the pack's appfilter XML, filling the returned map. As side effects
	 * it also fills the static backs, masks, overlay and scale. Any error stops parsing and
	 * returns what was collected so far, and the parser is closed once opened.
	 */
	private static HashMap<String, String> loadAppFilter(Context c, String pack) {
		HashMap<String, String> appFilterMap = new HashMap<String, String>(50);
		XmlResourceParser parser = null;
		try {
		    Context otherContext = c.createPackageContext(pack, Context.CONTEXT_IGNORE_SECURITY);
			Resources res = otherContext.getResources();
			// A missing appfilter resource gives id 0, which makes getXml throw, so the map comes
			// back empty.
			int resourceId = res.getIdentifier("appfilter", "xml", pack);
			parser = res.getXml(resourceId);
			if (parser != null) {
				while ((parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
					if (parser.getEventType() == XmlPullParser.START_TAG)
						parseEntry(otherContext, parser, appFilterMap);
					parser.next();
				}
			}
		} catch (Throwable e) {
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return appFilterMap;
	}

	private static Drawable getUponDrawable() {
		return iconUpon;
	}

	/**
	 * Handles one start tag. An item tag adds a trimmed component-to-drawable entry when both
	 * attributes exist and the drawable is non-blank. Iconback and iconmask tags load every
	 * non-empty attribute value as a drawable and append it. Iconupon and scale tags read only the
	 * first attribute, and a later tag replaces an earlier one.
	 */
	private static void parseEntry(final Context c, final XmlResourceParser parser, final HashMap<String, String> map) {
		String element = parser.getName();
		if (element.equals("item")) {
			String ComponentName = parser.getAttributeValue(null, "component");
			String pngForComponent = parser.getAttributeValue(null, "drawable");

			if (ComponentName != null && pngForComponent != null && !pngForComponent.trim().equals("")) {
				map.put(ComponentName.trim(), pngForComponent.trim());
			}
		}
		if (element.equals("iconback")) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String resource = parser.getAttributeValue(i);
				if (StringUtils.isNullOrEmpty(resource)){
					continue;
				}
				Drawable d = loadDrawable(c, resource);
				if (d == null) {
					continue;
				}
				if(d instanceof  BitmapDrawable) {
					iconBackColors.add(new DominantColorExtractor(((BitmapDrawable) d).getBitmap()));
				}else{
					iconBackColors.add(null);
				}
				iconBacks.add(d);
			}
		}
		if (element.equals("iconmask")) {
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String resource = parser.getAttributeValue(i);
				if (StringUtils.isNullOrEmpty(resource)){
					continue;
				}
				Drawable d = loadDrawable(c, resource);
				if (d == null){
					continue;
				}
				iconMasks.add(d);
			}
		}
		if (element.equals("iconupon")){
			String resource = parser.getAttributeValue(0);
			if (!StringUtils.isNullOrEmpty(resource)){
				iconUpon = loadDrawable(c, resource);
			}
		}
		if (element.equals("scale")){
			scale = parser.getAttributeFloatValue(0, -1);
		}
	}

	/**
	 * Only the first parsed mask is used; returns null when the pack defines none.
	 */
	private static Drawable getMaskDrawable() {
		return iconMasks.size() <= 0 ? null : iconMasks.get(0);
	}

	/**
	 * Loads the pack's optional shader XML; the shader stays null when that resource is absent (id
	 * 0).
	 */
	private static void loadShader(Context context, String pack) {
		try {
			Resources res = context.createPackageContext(pack, Context.CONTEXT_IGNORE_SECURITY).getResources();
			int id = res.getIdentifier("shader", "xml", pack);
			if(id != 0){
				shader = ShaderLoader.parseShader(res.getXml(id));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the parsed scale when one is set. Otherwise it returns 0.7 when the pack has backs, so
	 * the icon sits inside the back, and 1 when it has none. For example, no scale tag and two
	 * backs give 0.7.
	 */
	private static float getScale() {
		return scale == -1 ? iconBacks.size() > 0 ? 0.7f : 1 : scale;
	}

	/**
	 * Looks a drawable up by name in the given context's package and returns it only if it is a
	 * BitmapDrawable. Unknown names and other drawable types give null.
	 */
	private static Drawable loadDrawable(final Context c, final String drawableName) {
		Resources res = c.getResources();
		int id = res.getIdentifier(drawableName, "drawable", c.getPackageName());
		if (id != 0) {
			Drawable resourceDrawable = c.getResources().getDrawable(id);
			if (resourceDrawable instanceof BitmapDrawable) {
				return resourceDrawable;
			}
		}
		return null;
	}
}
