/*
 * Wraps one ContentResolver update as a Runnable so it can run off the caller's thread. The null
 * selection arguments leave the choice of rows to the URI alone.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class ResolverUpdateJob implements Runnable {
    final ContentResolver resolver;
    final Uri uri;
    final ContentValues values;

    ResolverUpdateJob(ContentResolver resolver, Uri uri, ContentValues values) {
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void run() {
        resolver.update(uri, values, null, null);
    }
}
