package unnamed;

import android.os.Environment;

import com.calmetor.launcher.App;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Where the launcher keeps its files: a folder on external storage (backup file, ad and wallpaper
 * caches, search data) and the app's private data directory (logs, category data, cached
 * wallpaper).
 */
public class StorageUtils {

    private static final String ROOT_DIR_NAME = "CalmetorLauncher";

    /**
     * The launcher's folder on external storage; the backup archive lies directly in it.
     */
    public static String getRootPath() {
        return new File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME).getAbsolutePath();
    }

    /**
     * Path of relativePath inside the launcher's folder, e.g. ".cache/ad".
     */
    public static String getAppPath(String relativePath) {
        return new File(getRootPath(), relativePath).getAbsolutePath();
    }

    /**
     * The app's private data directory (its "files" subfolder is where openFileOutput writes).
     */
    public static File getInternalDataDir() {
        return new File(App.getInstance().getApplicationInfo().dataDir);
    }

    /**
     * The shared cache folder on external storage.
     */
    public static File getCacheDir() {
        return new File(getAppPath(".cache"));
    }

    /**
     * Creates a new, empty directory with a random name in the cache folder.
     */
    public static File createRandomCacheDir() throws IOException {
        File dir = new File(getCacheDir(), UUID.randomUUID().toString());
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
