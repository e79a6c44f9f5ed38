/*
 * Computes launcher icon, label and cell sizes from resource dimensions and stored preferences,
 * and composes app icon bitmaps. Static fields cache the dimension resources, which loadDimens
 * loads lazily, and the preference values, which the reset methods clear back to -1 or null
 * sentinels. A size type of "2" selects the user's custom size, and any other type uses resource
 * defaults. composeIcon runs under the shared lock because it reuses static Rect objects and a
 * single spare bitmap. It fits the drawable into a square box and layers background, mask and
 * foreground over it. The createIcon paths try an icon pack first and fall back to composeIcon.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

public class IconRenderer {
    private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(4, 3);
    private static int customIconSize = -1;
    private static String iconSizeType;
    /**
     * These stay negative until loadDimens runs; most getters test minIconSize < 0 to decide
     * whether to load, and all four values are filled in together.
     */
    private static float minIconSize = -1f;
    private static float defaultIconSize = -1f;
    private static float iconPadding = -1f;
    private static float textPadding = -1f;
    /**
     * Holds at most one spare bitmap between composeIcon calls; obtainBitmap takes it when the
     * size matches and recycles it otherwise.
     */
    private static Bitmap recycledBitmap;
    /**
     * Scratch rectangles shared by every composeIcon call; their contents are only meaningful
     * while the lock is held.
     */
    private static final Rect savedBounds = new Rect();
    private static final Rect iconBounds = new Rect();
    private static final Rect frameBounds = new Rect();
    private static final Rect drawBounds = new Rect();
    /**
     * -1 means not yet read; getTextSize fills it from preferences or the resource default, and
     * resetTextSizeCache forces a re-read.
     */
    private static int textSize = -1;
    private static Integer textColor = null;
    private static boolean textColorIsDefault = true;
    /**
     * Guards lazy dimension loading and the whole of composeIcon, including the shared rectangles
     * and the spare bitmap.
     */
    private static Object lock = new Object();
    private static Paint textPaint = new Paint();
    /**
     * Once loaded it stays cached, since nothing in this class sets it back to -1.
     */
    private static int textMaxLines = -1;

    /**
     * Reads the four dimensions in pixels as floats; callers invoke it while holding lock so that
     * concurrent first calls do not interleave.
     */
    private static void loadDimens(Context ctx) {
        Resources res = ctx.getResources();
        IconRenderer.minIconSize = res.getDimension(com.calmetor.launcher.R.dimen.icon_min_size);
        IconRenderer.defaultIconSize = res.getDimension(com.calmetor.launcher.R.dimen.icon_default_size);
        IconRenderer.iconPadding = res.getDimension(com.calmetor.launcher.R.dimen.icon_padding);
        IconRenderer.textPadding = res.getDimension(com.calmetor.launcher.R.dimen.icon_text_padding);
        new ColorMatrix().setSaturation(0.2f);
    }

    /**
     * The returned value is the cell height (icon plus drawable padding plus label height) plus
     * the cell's top and bottom padding.
     */
    public static int getIconSize(Context ctx) {
        return IconRenderer.getCellWidth(ctx, IconRenderer.getBaseIconSize(ctx), IconRenderer.getTextSize(ctx));
    }

    /**
     * Types 1 and 0 resolve to the resource default icon size; -1 and any other value resolve to
     * the preference-based base size.
     */
    static int getIconSizeByType(Context ctx, int size) {
        switch(size) {
            case 1: {
                size = IconRenderer.getDimenIconSize(ctx);
                break;
            }
            case 0: {
                size = IconRenderer.getDimenIconSize(ctx);
                break;
            }
            case -1: {
                size = IconRenderer.getBaseIconSize(ctx);
                break;
            }
            default: {
                size = IconRenderer.getBaseIconSize(ctx);
            }
        }

        return size;
    }

    public static int getCellWidth(Context ctx, int iconSize, int labelSize) {
        return ((int)(((float)IconRenderer.getCellHeight(ctx, iconSize, labelSize)) + (ctx.getResources().getDimensionPixelSize(com.calmetor.launcher.R.dimen.cell_padding_top) + ctx.getResources().getDimensionPixelSize(com.calmetor.launcher.R.dimen.cell_padding_bottom))));
    }

    /**
     * Steps from a base size toward a limit in quarters. Example for icons: preferred 100, max
     * 200, scale 2 gives 100 + (200 - 100) / 4 * 2 = 150. With inner size 66 and scale -2, it
     * gives 100 + (100 - 66) / 4 * -2 = 83. The float result is truncated.
     */
    public static int getScaledSize(Context ctx, int scale, boolean isIcon) {
        float target;
        if(isIcon) {
            target = ((float)IconRenderer.getPreferredIconSize(ctx));
            if(scale != 0) {
                if(scale > 0) {
                    target += ((((float)IconRenderer.getMaxIconSize(ctx))) - target) / 4f * ((float)scale);
                }
                else {
                    target += (target - IconRenderer.getIconInnerSize(ctx)) / 4f * ((float)scale);
                }
            }
        }
        else {
            // The label path uses the same quarter steps, between the default text size and
            // getLargeIconSize or getSmallIconSize.
            target = ((float)IconRenderer.getDefaultTextSize(ctx));
            if(scale != 0) {
                if(scale > 0) {
                    target += ((((float)IconRenderer.getLargeIconSize(ctx))) - target) / 4f * ((float)scale);
                }
                else {
                    target += (target - IconRenderer.getSmallIconSize(ctx)) / 4f * ((float)scale);
                }
            }
        }

        return ((int)target);
    }

    public static Bitmap createIcon(ComponentName component, Drawable icon, Context ctx, boolean appBadge, boolean owner) {
        return IconRenderer.createIconWithName(component, null, icon, ctx, appBadge, owner);
    }

    /**
     * An icon-pack bitmap at the base icon size wins when one is found; otherwise the drawable is
     * composed with optional badges.
     */
    public static Bitmap createIconWithName(ComponentName component, String name, Drawable icon, Context ctx, boolean appBadge, boolean owner) {
        Bitmap themedIcon = IconPackHelper.getIconFromVendor(ctx, component, name, icon, IconRenderer.getIconSizeByType(ctx, -1));
        if(themedIcon != null) {
            return themedIcon;
        }

        return IconRenderer.createIconBitmap(icon, ctx, appBadge, owner);
    }

    /**
     * Returns null for a null icon. mask, when given, must be a BitmapDrawable because its bitmap
     * is drawn directly. The returned bitmap may be one taken from the spare-bitmap slot.
     */
    public static Bitmap composeIcon(Drawable icon, Context ctx, Drawable background, Drawable mask, Drawable froeground, boolean owner) {
        Bitmap iconBitmap;
        if(icon == null) {
            return null;
        }

        synchronized(IconRenderer.lock) {
            iconBitmap = null;
            if((icon instanceof BitmapDrawable)) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable)icon;
                iconBitmap = bitmapDrawable.getBitmap();
                // A bitmap with density 0 gets the display's target density, so the intrinsic size
                // read below is in screen pixels.
                if(iconBitmap != null && iconBitmap.getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(ctx.getResources().getDisplayMetrics());
                }
            }

            // Any background or foreground makes the icon customized; it is then fitted to the
            // label-derived size from getTextWidthByType instead of the icon size.
            boolean customized = true;
            if(background == null && froeground == null) {
                customized = false;
            }

            int iconSize = IconRenderer.getIconSizeByType(ctx, -1);
            int textSize = IconRenderer.getTextWidthByType(ctx, -1);
            // scaledSize equals iconSize, so the frame offsets below come out as 0 and the frame
            // covers the whole output bitmap.
            int scaledSize = iconSize;
            int iconWidth;
            int iconHeight;
            if(customized) {
                iconWidth = textSize;
                iconHeight = textSize;
            }
            else {
                if(!owner) {
                    // Non-owner icons shrink by getIconScale, which is 1 unless the feature flag
                    // is on and no app or profile badge exists.
                    iconWidth = ((int)(((float)iconSize) * IconRenderer.getIconScale(ctx)));
                    iconHeight = iconWidth;
                }
                else {
                    iconWidth = iconSize;
                    iconHeight = iconSize;
                    if(iconBitmap != null) {
                        // When a border is detected on the icon's bitmap, the box loses 1.34dp on
                        // each side length.
                        if(BorderDetector.detectBorder(ctx, iconBitmap)) {
                            iconWidth = iconSize - DensityUtils.dpToPx(ctx, 1.34f);
                            iconHeight = iconSize - DensityUtils.dpToPx(ctx, 1.34f);
                        }
                    }
                }
            }

            // Giving a PaintDrawable the box size makes the fitting step below leave it at exactly
            // that size.
            if((icon instanceof PaintDrawable)) {
                PaintDrawable painter = (PaintDrawable)icon;
                painter.setIntrinsicWidth(iconWidth);
                painter.setIntrinsicHeight(iconHeight);
            }

            int iconRawWidth = icon.getIntrinsicWidth();
            int iconRawHeight = icon.getIntrinsicHeight();
            // When the drawable fits within the box and is strictly smaller on both sides, it is
            // enlarged preserving its aspect ratio. When it exceeds the box on either side, the
            // longer side keeps the box length and the shorter side is derived from the aspect
            // ratio. Non-positive intrinsic sizes skip fitting.
            if(iconRawWidth > 0 && iconRawHeight > 0) {
                if(iconWidth >= iconRawWidth && iconHeight >= iconRawHeight) {
                    if(iconRawWidth < iconWidth && iconRawHeight < iconHeight) {
                        // Example: a 96x96 box and a 48x32 drawable give ratio min(2, 3) = 2, so
                        // the icon becomes 96x64.
                        float ratio = Math.min(1f * (((float)iconWidth)) / (((float)iconRawWidth)), 1f * (((float)iconHeight)) / (((float)iconRawHeight)));
                        int calcHeight = (int)(((float)iconRawHeight) * ratio);
                        int calcWidth = (int)(((float)iconRawWidth) * ratio);
                        iconWidth = calcWidth;
                        iconHeight = calcHeight;
                    }
                }
                else {
                    // Example: a 90x90 box and a 200x100 drawable give ratio 2, so the height
                    // becomes 90 / 2 = 45; for a square drawable, neither branch runs and the box
                    // is kept.
                    float ratio = (((float)iconRawWidth)) / (((float)iconRawHeight));
                    if(iconRawWidth > iconRawHeight) {
                        iconHeight = (int)(((float)iconWidth) / ratio);
                    }
                    else if(iconRawHeight > iconRawWidth) {
                        iconWidth = (int)(((float)iconHeight) * ratio);
                    }
                }
            }
            // Keep even dimensions so the icon centers on whole pixels
            if(iconWidth % 2 == 1) {
                --iconWidth;
            }
            if(iconHeight % 2 == 1) {
                --iconHeight;
            }

            int middleWidth = (scaledSize -iconSize) / 2;
            int middleHeight = (scaledSize -iconSize) / 2;
            // Centers the icon in the square bitmap; with even dimensions the offsets are whole
            // pixels.
            int imgLeft = (scaledSize -iconWidth) / 2;
            int imgTop = (scaledSize -iconHeight) / 2;
            IconRenderer.frameBounds.set(middleWidth, middleHeight, middleWidth + iconSize, middleHeight + iconSize);
            IconRenderer.iconBounds.set(imgLeft, imgTop, imgLeft + iconWidth, imgTop + iconHeight);
            iconBitmap = IconRenderer.obtainBitmap(scaledSize, scaledSize);
            Canvas canvas = new Canvas(iconBitmap);
            canvas.setDrawFilter(IconRenderer.drawFilter);
            // Without a mask, the background is drawn beneath the icon here. With a mask, the
            // background is drawn later under the already masked result, so the mask does not clip
            // it.
            if(mask == null && background != null) {
                background.setBounds(IconRenderer.frameBounds);
                background.draw(canvas);
            }
            // The drawable may be shared, so its bounds are saved and restored around the draw to
            // leave it as the caller had it.
            IconRenderer.savedBounds.set(icon.getBounds());
            icon.setBounds(IconRenderer.iconBounds);

            icon.draw(canvas);
            icon.setBounds(IconRenderer.savedBounds);
            if(mask != null) {
                // Cut the drawn icon to the mask's shape
                IconRenderer.drawBounds.set(middleWidth, middleHeight, middleWidth + iconSize, middleHeight + iconSize);
                Paint paint = CanvasFilters.maskPaint;
                // DST_IN keeps the icon's pixels scaled by the mask's alpha, clearing everything
                // the mask does not cover.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(((BitmapDrawable)mask).getBitmap(), null, IconRenderer.drawBounds, paint);
                // The paint is shared from CanvasFilters, so it is reset to stop the xfermode
                // affecting later draws.
                paint.reset();
            }

            // The masked icon is copied onto a fresh bitmap that already holds the background. The
            // canvas now targets that new bitmap, and the replaced bitmap is kept for reuse by the
            // next obtainBitmap call.
            if(background != null && mask != null) {
                Bitmap overlay = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(overlay);
                background.setBounds(IconRenderer.frameBounds);
                background.draw(canvas);
                canvas.drawBitmap(iconBitmap, 0f, 0f, null);
                IconRenderer.recycledBitmap = iconBitmap;
                iconBitmap = overlay;
            }
            // The foreground is drawn over the frame on whichever bitmap the canvas targets at
            // this point, so it is never masked.
            if(froeground != null) {
                froeground.setBounds(IconRenderer.frameBounds);
                froeground.draw(canvas);
            }
        }

        return iconBitmap;
    }

    /**
     * Badges are fetched only when appBadge is true. The app badge goes in as the background, the
     * work badge as the mask, and the profile badge as the foreground.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context ctx, boolean appBadge, boolean owner) {
        Drawable background = null;
        Drawable workBadge = null;
        Drawable profileBadge = null;
        if(appBadge) {
            IconCache iconCache = IconCache.getInstance(ctx);
            background = iconCache.getAppBadge();
            workBadge = iconCache.getWorkBadge();
            profileBadge = iconCache.getProfileBadge();
        }
        return IconRenderer.composeIcon(icon, ctx, background, workBadge, profileBadge, owner);
    }

    public static void resetTextSizeCache() {
        IconRenderer.textSize = -1;
    }

    /**
     * The type is persisted before it is cached. Switching to "2" clears any stored custom size,
     * so getCustomIconSize then falls back to the resource default on its next read.
     */
    public static void setIconSizeType(Context ctx, String type) {
        Prefs.setLauncherString(ctx, "pref_icon_size_type", type);
        IconRenderer.iconSizeType = type;
        if("2".equals(type)) {
            Prefs.clearLauncherPref(ctx, "pref_custom_icon_size");
        }
    }

    /**
     * Example: 256x256 needs no scaling, 300x300 does because it exceeds 256, and 100x120 does
     * because it is not square.
     */
    public static boolean needsScaling(int targetWidth, int targetHeight) {
        return targetWidth > 256 || targetHeight > 256 || targetWidth != targetHeight;
    }

    public static int getIconHeight(Context ctx) {
        return IconRenderer.getCellHeight(ctx, IconRenderer.getBaseIconSize(ctx), IconRenderer.getTextSize(ctx));
    }

    /**
     * Maps "2" to 2 and "0" to 0; any other string, including null, becomes 2 - 1 = 1.
     */
    public static int parseIconSizeType(Context ctx, String type) {
        int iconSize = 0x2;
        if("2".equals(type)) {
            iconSize = 0x2;
        }
        else if("0".equals(type)) {
            iconSize = 0x0;
        }
        else {
            iconSize = iconSize - 1;
        }

        return iconSize;
    }

    /**
     * Label height comes from font metrics at the given text size, added to the icon size and the
     * drawable padding.
     */
    public static int getCellHeight(Context ctx, int iconSize, int textSize) {
        return ctx.getResources().getDimensionPixelSize(com.calmetor.launcher.R.dimen.icon_drawable_padding) + iconSize + IconRenderer.measureTextHeight(ctx, textSize);
    }

    /**
     * Reuses the spare bitmap only on an exact width and height match, erasing it to transparent
     * first; a mismatched spare is recycled and a new ARGB_8888 bitmap is allocated.
     */
    private static Bitmap obtainBitmap(int iconSize, int textSize) {
        if(IconRenderer.recycledBitmap != null) {
            Bitmap bitmap = null;
            if(IconRenderer.recycledBitmap.getWidth() == iconSize && IconRenderer.recycledBitmap.getHeight() == textSize) {
                bitmap = IconRenderer.recycledBitmap;
                IconRenderer.recycledBitmap = null;
                bitmap.eraseColor(0);
                return bitmap;
            }
            BitmapUtil.recycleSafely(IconRenderer.recycledBitmap);
            IconRenderer.recycledBitmap = null;
            return BitmapUtil.createBitmap(iconSize, textSize, Bitmap.Config.ARGB_8888);
        }

        return BitmapUtil.createBitmap(iconSize, textSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * A negative size clears the stored preference and caches the resource default instead.
     */
    public static void setTextSize(Context ctx, int size) {
        if(size >= 0) {
            IconRenderer.textSize = size;
            Prefs.setLauncherInt(ctx, "pref_icon_text_size", size);
        }
        else {
            IconRenderer.textSize = IconRenderer.getDefaultTextSize(ctx);
            Prefs.clearLauncherPref(ctx, "pref_icon_text_size");
        }
    }

    public static boolean isTextColorDefault() {
        return IconRenderer.textColorIsDefault;
    }

    public static int getDefaultTextColor() {
        return 0xFFFFFFFF;
    }

    public static int getTextHeight(Context ctx) {
        return IconRenderer.measureTextHeight(ctx, IconRenderer.getDefaultTextSize(ctx));
    }

    public static void setTextColorType(Context ctx, int type) {
        Prefs.setLauncherInt(ctx, "pref_key_text_color_type", type);
    }

    public static int getBaseIconSize(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return IconRenderer.getIconSizeFromPref(ctx);
    }

    public static void resetTextColor() {
        IconRenderer.textColor = null;
    }

    /**
     * Order matters here: setIconSizeType("2") clears the stored custom size, so the new size must
     * be written afterwards or it would be erased.
     */
    public static void setCustomIconSize(Context ctx, int size) {
        if(!"2".equals(IconRenderer.iconSizeType)) {
            IconRenderer.setIconSizeType(ctx, "2");
        }

        Prefs.setLauncherInt(ctx, "pref_custom_icon_size", size);
        IconRenderer.customIconSize = size;
    }

    /**
     * Type "2" returns the custom size; every other type returns the resource default icon size.
     */
    public static int getIconSizeFromPref(Context ctx) {
        int size;
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        String type = IconRenderer.getIconSizeType(ctx);
        if("2".equals(type)) {
            size = IconRenderer.getCustomIconDim(ctx);
        }
        else {
            if("1".equals(type)) {
            }

            size = IconRenderer.getDimenIconSize(ctx);
        }

        return size;
    }

    /**
     * Mutates the shared textPaint, then returns bottom minus top of its font metrics, which is
     * the full line height without leading.
     */
    private static int measureTextHeight(Context ctx, int textSize) {
        IconRenderer.textPaint.setTextSize(((float)textSize));
        // An active style's text color takes precedence over the stored preference.
        IconRenderer.textPaint.setColor((AnimFlags.currentStyle == null ? IconRenderer.getTextColor(ctx) : AnimFlags.currentStyle.getTextColor()));
        Paint.FontMetrics metrics = IconRenderer.textPaint.getFontMetrics();
        return ((int)(metrics.bottom - metrics.top));
    }

    public static void resetIconSizeType() {
        IconRenderer.iconSizeType = null;
        IconRenderer.customIconSize = -1;
    }

    public static int getIconWidth(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return ((int)IconRenderer.minIconSize);
    }

    /**
     * Type 1 gives the minimum icon size, type 0 the default size less twice the text padding, and
     * -1 or any other type the size-type-dependent height.
     */
    private static int getTextWidthByType(Context ctx, int textSize) {
        switch(textSize) {
            case 1: {
                textSize = IconRenderer.getIconWidth(ctx);
                break;
            }
            case 0: {
                textSize = IconRenderer.getDefaultIconHeight(ctx);
                break;
            }
            case -1: {
                textSize = IconRenderer.getIconHeightByType(ctx);
                break;
            }
            default: {
                textSize = IconRenderer.getIconHeightByType(ctx);
            }
        }

        return textSize;
    }

    /**
     * Requires textColor to be non-null; it is only called right after getTextColor assigns it.
     */
    private static void updateTextColorFlag() {
        IconRenderer.textColorIsDefault = IconRenderer.textColor.intValue() == IconRenderer.getDefaultTextColor();
    }

    public static float getIconScale(Context ctx) {
        return FeatureFlags.isEnabled() && IconCache.getInstance(ctx).getAppBadge() == null && IconCache.getInstance(ctx).getProfileBadge() == null ? 0.85714287f : 1f;
    }

    /**
     * Example: with no stored preference, the first call caches the icon_text_size dimension, and
     * later calls return it without reading preferences again.
     */
    public static int getTextSize(Context ctx) {
        if(IconRenderer.textSize < 0) {
            IconRenderer.textSize = Prefs.getLauncherInt(ctx, "pref_icon_text_size", -1);
            if(IconRenderer.textSize < 0) {
                IconRenderer.textSize = IconRenderer.getDefaultTextSize(ctx);
            }
        }

        return IconRenderer.textSize;
    }

    public static int getDefaultTextSize(Context ctx) {
        return ctx.getResources().getDimensionPixelSize(com.calmetor.launcher.R.dimen.icon_text_size);
    }

    public static boolean isTextSizeUnset(Context ctx) {
        return !Prefs.hasLauncherPref(ctx, "pref_icon_text_size");
    }

    /**
     * Loads the color once; the default-color flag is refreshed only here, so isTextColorDefault
     * is meaningful only after this has run.
     */
    public static int getTextColor(Context ctx) {
        if(IconRenderer.textColor == null) {
            if(Prefs.hasLauncherPref(ctx, "pref_icon_text_color")) {
                IconRenderer.textColor = Prefs.getLauncherInt(ctx, "pref_icon_text_color", IconRenderer.getDefaultTextColor());
                IconRenderer.updateTextColorFlag();
            }
            else {
                IconRenderer.textColor = Integer.valueOf(IconRenderer.getDefaultTextColor());
                IconRenderer.updateTextColorFlag();
            }
        }

        return IconRenderer.textColor.intValue();
    }

    public static int getTextColorType(Context ctx) {
        return Prefs.getLauncherInt(ctx, "pref_key_text_color_type", 0);
    }

    /**
     * With nothing stored the type is "1", so the resource default sizes apply.
     */
    public static String getIconSizeType(Context ctx) {
        if(IconRenderer.iconSizeType == null) {
            IconRenderer.iconSizeType = Prefs.getLauncherString(ctx, "pref_icon_size_type", "1");
        }

        return IconRenderer.iconSizeType;
    }

    /**
     * With nothing stored, the custom size falls back to the icon_default_size dimension in
     * pixels.
     */
    public static int getCustomIconSize(Context ctx) {
        if(IconRenderer.customIconSize < 0) {
            IconRenderer.customIconSize = Prefs.getLauncherInt(ctx, "pref_custom_icon_size", ctx.getResources().getDimensionPixelSize(com.calmetor.launcher.R.dimen.icon_default_size));
        }

        return IconRenderer.customIconSize;
    }

    public static int getTextMaxLines(Context ctx) {
        if(IconRenderer.textMaxLines < 0) {
            IconRenderer.textMaxLines = Prefs.getLauncherInt(ctx, "pref_icon_text_max_line", 1);
        }

        return IconRenderer.textMaxLines;
    }

    /**
     * parseIconSizeType(ctx, "1") is 1, so this always resolves to getDimenIconSize, the resource
     * default icon size.
     */
    public static int getPreferredIconSize(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.defaultIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return IconRenderer.getIconSizeByType(ctx, Integer.valueOf(IconRenderer.parseIconSizeType(ctx, "1")).intValue());
    }

    /**
     * Integer division comes first: a preferred size of 100 gives 100 / 3 * 2 = 66.
     */
    public static int getIconInnerSize(Context ctx) {
        return IconRenderer.getPreferredIconSize(ctx) / 3 * 2;
    }

    public static int getMaxIconSize(Context ctx) {
        // Example: a portrait width of 1080 gives 1080 / 4.8 = 225; a preferred size of 100 gives
        // 250; the result is 225.
        return ((int)Math.min(ScreenMetrics.getPortraitWidth(ctx) / (4f + 0.2f * 4f), IconRenderer.getPreferredIconSize(ctx) * 2.5f));
    }

    /**
     * Integer division comes first: a default text size of 14 gives 14 / 4 * 3 = 9.
     */
    public static int getSmallIconSize(Context ctx) {
        return IconRenderer.getDefaultTextSize(ctx) / 4 * 3;
    }

    public static int getLargeIconSize(Context ctx) {
        return IconRenderer.getDefaultTextSize(ctx) * 2;
    }

    private static int getDimenIconSize(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return ((int)IconRenderer.defaultIconSize);
    }

    /**
     * The large dimension is the minimum icon size plus the icon padding on both sides; for
     * example, 48 + 2 * 6 = 60.
     */
    private static int getLargeIconDim(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return (((int)(IconRenderer.minIconSize + IconRenderer.iconPadding * 2f)));
    }

    private static int getCustomIconDim(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }
        return IconRenderer.getCustomIconSize(ctx);
    }

    /**
     * Odd results are lowered by one so the box stays even, matching the even rounding used in
     * composeIcon.
     */
    private static int getIconHeightByType(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        String iconType = IconRenderer.getIconSizeType(ctx);
        int itemType;
        if("2".equals(iconType)) {
            itemType = IconRenderer.getComputedIconSize(ctx);
        }
        else {
            if("1".equals(iconType)) {
            }

            itemType = IconRenderer.getDefaultIconHeight(ctx);
        }

        if(itemType % 2 == 1) {
            --itemType;
        }

        return itemType;
    }

    private static int getDefaultIconHeight(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        return (((int)(IconRenderer.defaultIconSize - IconRenderer.textPadding * 2f)));
    }

    /**
     * Example with a minimum of 48, text padding 4 and icon padding 6. A custom size of 48 gives
     * 48 - 48 * 4 / 48 * 2 = 40. A custom size of 72 gives 72 * 48 / 60 = 57.6, truncated to 57,
     * which getIconHeightByType then lowers to 56.
     */
    private static int getComputedIconSize(Context ctx) {
        synchronized(IconRenderer.lock) {
            if(IconRenderer.minIconSize < 0f) {
                IconRenderer.loadDimens(ctx);
            }
        }

        int minSize = IconRenderer.getCustomIconDim(ctx);
        int computedSize;
        if(minSize <= IconRenderer.minIconSize) {
            computedSize = (((int)(((float)minSize) - (((float)minSize)) * IconRenderer.textPadding / IconRenderer.minIconSize * 2f)));
        }
        else {
            int largeSize = IconRenderer.getLargeIconDim(ctx);
            computedSize = (((int)((((float)minSize)) * IconRenderer.minIconSize / (((float)largeSize)))));
        }
        return computedSize;
    }
}
