/*
 * Marker interface that only inherits the BaseColumns column names.
 */
package unnamed;

import android.provider.BaseColumns;

public interface SettingsContract extends BaseColumns {}
