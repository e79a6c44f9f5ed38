package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes every row matched by a content URI when run, with no selection or arguments, so it can
 * be posted to a background thread.
 */
final class UriDeleteTask implements Runnable {
    final ContentResolver resolver;
    final Uri uri;

    UriDeleteTask(ContentResolver cr, Uri uri) {
        resolver = cr;
        this.uri = uri;
    }

    @Override
    public void run() {
        resolver.delete(uri, null, null);
    }
}
