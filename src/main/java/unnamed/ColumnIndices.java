/*
 * Looks up the positions of the _id, intent and pos columns once per cursor, so rows can then be
 * read by index instead of by column name.
 */
package unnamed;

import android.database.Cursor;

public class ColumnIndices {
    public final int idIndex;
    public final int intentIndex;
    public final int posIndex;

    public ColumnIndices(Cursor cursor) {
        this(cursor, true);
    }

    /**
     * With isRequired false, a missing column leaves its index at -1 instead of throwing.
     */
    public ColumnIndices(Cursor cursor, boolean isRequired) {
        idIndex = CursorUtils.getColumnIndex(cursor, "_id", isRequired);
        intentIndex = CursorUtils.getColumnIndex(cursor, "intent", isRequired);
        posIndex = CursorUtils.getColumnIndex(cursor, "pos", isRequired);
    }
}
