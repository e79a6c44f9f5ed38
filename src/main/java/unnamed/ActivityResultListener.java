/*
 * Lifecycle listener that LifecycleDispatcher.dispatchActivityResult passes activity results to.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener extends LifecycleListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
