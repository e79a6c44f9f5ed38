package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.Set;

/**
 * Fills one default desktop row for a new database.
 */
public abstract class ShortcutInstaller {
    /**
     * Puts the row's columns into values and returns true when it found something to add. installed
     * holds the packages already added; an installer adds the package it uses.
     */
    public abstract boolean addShortcut(Context context, ContentValues values, Set<String> installed);
}
