/*
 * Picks either the throwing or the -1-returning column lookup of a Cursor, based on whether the
 * column must exist.
 */
package unnamed;

import android.database.Cursor;

public class CursorUtils {
    static int getColumnIndex(Cursor cursor, String col, boolean isRequired) {
        return isRequired ? cursor.getColumnIndexOrThrow(col) : cursor.getColumnIndex(col);
    }
}
