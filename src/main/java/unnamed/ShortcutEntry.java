/*
 * Holds a shortcut's intent and position and writes them as content values, the intent as its
 * short flattened component name.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;

public class ShortcutEntry {
  public Intent intent;
  public int position;
  public long itemId = -1;

  public void putValues(ContentValues values) {
    values.put("intent", intent != null ? intent.getComponent().flattenToShortString() : null);
    values.put("pos", position);
  }
}
