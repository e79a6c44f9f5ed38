/*
 * Deduplicates downloads across threads and across all BitmapLoader2 instances. The first caller
 * for a URL and target path registers an entry, downloads into the temporary file and renames it
 * to the target. Later callers block on the entry's latch and return its result.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Coordinates downloads to ensure only one concurrent download per unique
 * URL/file.
 * Other threads requesting the same resource wait until the first finishes.
 */
class LoadCoordinator {

    HashMap<String, LoadEntry> pending = new HashMap<>();

    boolean loadOrWait(Context context, String url, File tempFile, File targetFile, int flags) {
        // The key combines the URL and the target path, so the same URL cached to two different
        // files downloads twice.
        String key = url + (targetFile == null ? "" : targetFile.getAbsolutePath());
        LoadEntry entry;
        LoadEntry existing;
        synchronized (pending) {
            existing = pending.get(key);
            // register immediately so others can find it
            entry = existing == null ? new LoadEntry() : null;
            if (entry != null) {
                pending.put(key, entry);
            }
        }
        // Once the entry is removed in finally, a later call with the same key starts a fresh
        // download.
        if (existing == null) {
            try {
                entry.loaded = new HttpClient(context).downloadToFile(
                        url,
                        null,
                        tempFile,
                        flags);

                if (entry.loaded && tempFile != null && tempFile.exists())
                    tempFile.renameTo(targetFile);

                return entry.loaded;
            } catch (Throwable e) {
                // Any exception counts as a failed load, and finally still releases the waiters.
                return false;
            } finally {
                if (entry != null) {
                    synchronized (pending) {
                        pending.remove(key);
                    }
                    entry.latch.countDown();
                }
            }
        }

        try {
            // wait until loaded
            existing.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return existing.loaded;
        }
        return existing.loaded;
    }
}
