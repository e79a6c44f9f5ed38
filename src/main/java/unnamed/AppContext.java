package unnamed;

import android.content.Context;
import android.graphics.Rect;

/**
 * Icon and grid metrics, computed once from the icon settings and kept until reset (the icon
 * size or label settings changed). All sizes are in pixels.
 */
public class AppContext {
    private static AppContext instance;

    /** Geometry of the item previews drawn on a folder icon. */
    public final CellLayout cellLayout;
    /** Height of an icon image. */
    public final int height;
    /** Width an icon image takes, the part of a cell that is not margin. */
    public final int iconMargin;
    /** Width of one grid cell (icon plus its side margins); used as the size of a one-cell item. */
    public final int scale;
    /** What a cell adds to the icon width on its two sides together. */
    public final int horizontalPadding;

    private final int iconSize;
    private final int iconViewHeight;

    private AppContext(Context context) {
        iconSize = IconRenderer.getBaseIconSize(context);
        iconViewHeight = IconRenderer.getIconHeight(context);
        int cellWidth = Math.max(iconSize, IconRenderer.getIconSize(context));
        height = iconSize;
        iconMargin = iconSize;
        scale = cellWidth;
        horizontalPadding = cellWidth - iconSize;
        cellLayout = new CellLayout(iconSize, iconSize);
        refreshSnapshot(context);
    }

    public static synchronized AppContext getInstance(Context context) {
        if (instance == null) {
            instance = new AppContext(context.getApplicationContext());
        }
        return instance;
    }

    public static AppContext get(Context context) {
        return getInstance(context);
    }

    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Drops the metrics; the next use computes them again from the current settings.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public static int getIconSize(Context context) {
        return getInstance(context).iconSize;
    }

    public static int getAppIconSize(Context context) {
        return getInstance(context).iconSize;
    }

    /**
     * Height of an icon view: icon, label padding and one label line.
     */
    public static int getAppIconViewHeight(Context context) {
        return getInstance(context).iconViewHeight;
    }

    public static int getCellWidth(Context context) {
        return getInstance(context).scale;
    }

    public static int getScale(Context context) {
        return getInstance(context).scale;
    }

    /**
     * Applies the "folder snapshot" setting: with it off, folder icons draw no item previews.
     */
    public void refreshSnapshot(Context context) {
        // Same setting and default as FolderIntents.isSnapshotDisplayOn ("0" is on).
        boolean on = "0".equals(Prefs.getLauncherString(context, "pref_key_folder_snapshot_display", "0"));
        CellLayout.maxItems = on ? CellLayout.COLUMNS * CellLayout.ROWS : 0;
    }

    /**
     * The folder icon's preview grid: COLUMNS x ROWS slots inside the icon image, filled row by
     * row, with a margin around the grid and a gap between slots.
     */
    public static class CellLayout {
        static final int COLUMNS = 3;
        static final int ROWS = 3;

        /** How many items a folder icon previews; 0 while previews are off. */
        public static int maxItems = COLUMNS * ROWS;

        public final int width;
        public final int height;
        private final int margin;
        private final int gap;
        private final int slotWidth;
        private final int slotHeight;

        CellLayout(int width, int height) {
            this.width = width;
            this.height = height;
            margin = Math.round(width * 0.12f);
            gap = Math.round(width * 0.05f);
            slotWidth = (width - 2 * margin - (COLUMNS - 1) * gap) / COLUMNS;
            slotHeight = (height - 2 * margin - (ROWS - 1) * gap) / ROWS;
        }

        /**
         * The rect of preview slot index (0 is top left), relative to the icon image.
         */
        public void getItemRect(int index, Rect out) {
            int column = index % COLUMNS;
            int row = index / COLUMNS;
            int left = margin + column * (slotWidth + gap);
            int top = margin + row * (slotHeight + gap);
            out.set(left, top, left + slotWidth, top + slotHeight);
        }

        /**
         * The whole icon image, where an item starts when it flies into a slot.
         */
        public void getFolderRect(Rect out) {
            out.set(0, 0, width, height);
        }
    }
}
