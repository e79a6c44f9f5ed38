package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Rendered app icons kept as PNG files under the cache directory, so a restart does not render
 * every icon again. clear() drops them all, for example after an upgrade or an icon theme change.
 */
public class IconBitmapCache {
    private static IconBitmapCache instance;

    private final File dir;

    private IconBitmapCache(Context context) {
        dir = new File(context.getCacheDir(), "icons");
    }

    public static synchronized IconBitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new IconBitmapCache(context.getApplicationContext());
        }
        return instance;
    }

    private File fileFor(ComponentName cn) {
        return new File(dir, cn.flattenToShortString().replace('/', '_'));
    }

    /**
     * The stored icon of the component; when none is stored, the icon is rendered through IconCache
     * and stored. Null for a null component or one that resolves to no activity.
     */
    public synchronized Bitmap loadBitmap(Context context, ComponentName cn) {
        if (cn == null) {
            return null;
        }
        File file = fileFor(cn);
        if (file.exists()) {
            Bitmap stored = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (BitmapUtil.isUsable(stored)) {
                return stored;
            }
            file.delete();
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent().setComponent(cn), 0);
        if (info == null) {
            return null;
        }
        CachedBitmapDrawable icon = IconCache.getInstance(context).getIcon(cn, info);
        Bitmap bitmap = icon != null ? icon.getBitmap() : null;
        if (!BitmapUtil.isUsable(bitmap)) {
            return null;
        }
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            file.delete();
        } finally {
            IoUtils.closeQuietly(out);
        }
        return bitmap;
    }

    /**
     * Drops one component's stored icon, for example after its app was updated.
     */
    public synchronized void remove(ComponentName cn) {
        fileFor(cn).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
