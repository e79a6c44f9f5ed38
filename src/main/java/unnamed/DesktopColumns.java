/*
 * Resolves each favorites column name of one cursor to its index once, so the code that reads rows
 * can use the stored indexes. The constructor fills all twenty-three fields through
 * CursorUtils.getColumnIndex, passing true each time. The fields are final, so an instance stays
 * fixed to that cursor's column layout.
 */
package unnamed;

import android.database.Cursor;

/**
 * Column indexes of a favorites cursor; every column is required.
 */
public class DesktopColumns {
    public final int idIndex;
    public final int itemTypeIndex;
    public final int titleIndex;
    public final int intentIndex;
    public final int containerIndex;
    public final int screenIndex;
    public final int cellXIndex;
    public final int cellYIndex;
    public final int spanXIndex;
    public final int spanYIndex;
    public final int appWidgetIdIndex;
    public final int iconTypeIndex;
    public final int iconPackageIndex;
    public final int iconResourceIndex;
    public final int iconIndex;
    public final int titlePackageIndex;
    public final int titleResourceIndex;
    /**
     * The category column, read into ListItem.position.
     */
    public final int categoryIndex;
    public final int lastCalledTimeIndex;
    public final int calledNumIndex;
    public final int systemIndex;
    public final int storageIndex;
    public final int lastUpdateTimeIndex;

    /**
     * The indexes belong to this cursor's projection; a cursor with a different column set or
     * column order needs its own instance.
     */
    public DesktopColumns(Cursor cursor) {
        // The names must match the table's columns exactly, including the camelCase spellings and
        // the snake_case ones such as last_called_time and called_num.
        idIndex = CursorUtils.getColumnIndex(cursor, "_id", true);
        itemTypeIndex = CursorUtils.getColumnIndex(cursor, "itemType", true);
        titleIndex = CursorUtils.getColumnIndex(cursor, "title", true);
        intentIndex = CursorUtils.getColumnIndex(cursor, "intent", true);
        containerIndex = CursorUtils.getColumnIndex(cursor, "container", true);
        screenIndex = CursorUtils.getColumnIndex(cursor, "screen", true);
        cellXIndex = CursorUtils.getColumnIndex(cursor, "cellX", true);
        cellYIndex = CursorUtils.getColumnIndex(cursor, "cellY", true);
        spanXIndex = CursorUtils.getColumnIndex(cursor, "spanX", true);
        spanYIndex = CursorUtils.getColumnIndex(cursor, "spanY", true);
        appWidgetIdIndex = CursorUtils.getColumnIndex(cursor, "appWidgetId", true);
        iconTypeIndex = CursorUtils.getColumnIndex(cursor, "iconType", true);
        iconPackageIndex = CursorUtils.getColumnIndex(cursor, "iconPackage", true);
        iconResourceIndex = CursorUtils.getColumnIndex(cursor, "iconResource", true);
        iconIndex = CursorUtils.getColumnIndex(cursor, "icon", true);
        titlePackageIndex = CursorUtils.getColumnIndex(cursor, "titlePackage", true);
        titleResourceIndex = CursorUtils.getColumnIndex(cursor, "titleResource", true);
        categoryIndex = CursorUtils.getColumnIndex(cursor, "category", true);
        lastCalledTimeIndex = CursorUtils.getColumnIndex(cursor, "last_called_time", true);
        calledNumIndex = CursorUtils.getColumnIndex(cursor, "called_num", true);
        systemIndex = CursorUtils.getColumnIndex(cursor, "system", true);
        storageIndex = CursorUtils.getColumnIndex(cursor, "storage", true);
        lastUpdateTimeIndex = CursorUtils.getColumnIndex(cursor, "last_update_time", true);
    }
}
