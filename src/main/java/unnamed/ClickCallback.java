package unnamed;

/**
 * The text style that icon labels, widgets and the screen indicator take from the wallpaper
 * (ColorExtractionThread, AnimFlags.currentStyle). DEFAULT is light text for dark wallpapers;
 * LIGHT is for light wallpapers and uses dark text. A null style means the user's own text
 * colour setting.
 */
public final class ClickCallback {
    public static final ClickCallback DEFAULT = new ClickCallback(0, IconRenderer.getDefaultTextColor());
    public static final ClickCallback LIGHT = new ClickCallback(1, 0xFF333333);

    private final int styleId;
    private final int textColor;

    private ClickCallback(int styleId, int textColor) {
        this.styleId = styleId;
        this.textColor = textColor;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getTextColor() {
        return textColor;
    }
}
