/*
 * Ends a ForegroundWatcher's polling on the force-hide broadcast: it unregisters itself through
 * the watcher and sets finished, so any queued poll messages are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ForceHideReceiver extends BroadcastReceiver {
  final ForegroundWatcher watcher;

  ForceHideReceiver(ForegroundWatcher watcher) {
    super();
    this.watcher=watcher;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("com.calmetor.launcher.action.FORCE_HIDE".equals(intent.getAction())) {
      if (!watcher.finished) {
        watcher.stopWatching();
      }
      watcher.finished=true;
    }
  }
}
