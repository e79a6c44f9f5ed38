package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Maps a package, or a package/class component, to the package whose icon-pack icon it shows
 * instead. The pairs come from the asset "icon_overrides.properties" (key=value lines); without
 * that asset there are no overrides.
 */
class IconOverrides {
    private Map<String, String> overrides;

    /**
     * Reads the asset on the first call only.
     */
    synchronized Map<String, String> load(Context context) {
        if (overrides == null) {
            Map<String, String> map = new HashMap<>();
            InputStream in = null;
            try {
                in = context.getAssets().open("icon_overrides.properties");
                Properties properties = new Properties();
                properties.load(in);
                for (String key : properties.stringPropertyNames()) {
                    map.put(key, properties.getProperty(key).trim());
                }
            } catch (Exception e) {
                // No asset: no overrides.
            } finally {
                IoUtils.closeQuietly(in);
            }
            overrides = map;
        }
        return overrides;
    }
}
