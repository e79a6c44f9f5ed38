/*
 * Tracks which app reaches the foreground after launchHome starts the HOME intent. startWatching
 * resets the shared state, registers the force-hide receiver and posts the first poll.
 * WatcherHandler then polls and reads or writes finished, lastForegroundPackage, pollCount and
 * knownPackages on this object. In process mode a snapshot of the current foreground packages is
 * taken first, so the handler can spot new ones. stopWatching unregisters the receiver and runs
 * when polling ends.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForegroundWatcher {
  final Context context;
  final ActivityManager activityManager;

  /**
   * Set by the handler or the receiver when watching ends; the handler drops every message while
   * it is true.
   */
  boolean finished;
  String lastForegroundPackage;
  /**
   * Reset on each start; the handler compares it with 50 in task mode and 600 in process mode.
   */
  int pollCount=0;

  private BroadcastReceiver hideReceiver=new ForceHideReceiver(this);
  FinishAwareHandler pollHandler=new WatcherHandler(this);
  Set<String> knownPackages=new HashSet<String>();

  public ForegroundWatcher(Context context) {
    super();
    this.context=context;
    activityManager=(ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
  }

  final void stopWatching() {
    try {
      context.getApplicationContext().unregisterReceiver(hideReceiver);
    }
    catch (Exception ignored) {

    }
  }

  private void registerHideReceiver() {
    IntentFilter filter=new IntentFilter();
    filter.addAction("com.calmetor.launcher.action.FORCE_HIDE");
    try {
      context.getApplicationContext().registerReceiver(hideReceiver, filter);
    }
    catch (Exception ignored) {

    }
  }

  public void startWatching() {
    pollCount=0;
    finished=false;

    registerHideReceiver();

    if (FeatureFlags.tracksForegroundProcesses()) {
      knownPackages.clear();
      final List<ActivityManager.RunningAppProcessInfo> procList=activityManager.getRunningAppProcesses();
      if (procList!=null) {
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
          if (procInfo.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
              procInfo.pkgList!=null) {
            knownPackages.addAll(Arrays.asList(procInfo.pkgList));
          }
        }
      }
      // Message 2 selects process polling and 0 selects top-task polling; the first poll is queued
      // without delay.
      pollHandler.sendEmptyMessage(2);
    }
    else {
      pollHandler.sendEmptyMessage(0);
    }
  }

}
