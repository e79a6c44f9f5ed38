/*
 * Runs ForegroundWatcher's polling, reading and updating the watcher's shared fields. Messages 0
 * and 1 poll the top running task: 0 waits for another app to replace this launcher on top, and 1
 * waits for that app to be replaced in turn. Message 2 polls foreground processes for a package
 * absent from the previous poll. A switch to a package other than this launcher ends watching and
 * requests a fallback home launch; timeouts and missing task data just stop.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class WatcherHandler extends FinishAwareHandler {
  final ForegroundWatcher watcher;

  WatcherHandler(ForegroundWatcher watcher) {
    super();
    this.watcher=watcher;
  }

  @Override
  protected Context getHostContext() {
    return watcher.context;
  }

  @Override
  public void handleMessage(Message msg) {
    // Checked first, so messages still queued after the receiver or a timeout stopped the watcher
    // do nothing.
    if (watcher.finished) {
      return;
    }

    if (msg.what==0 || msg.what==1) {
      final List<ActivityManager.RunningTaskInfo> taskList=watcher.activityManager.getRunningTasks(1);
      final ActivityManager.RunningTaskInfo topTask=taskList==null || taskList.isEmpty() ?
          null : taskList.get(0);
      final String fgPackage=topTask==null ? null :
          topTask.topActivity.getPackageName();

      // No top task, or no package for it, ends watching without a fallback.
      if (fgPackage==null) {
        watcher.finished=true;
        watcher.stopWatching();
        return;
      }

      if (msg.what==0) {
        if (fgPackage.equals("com.calmetor.launcher")) {
          watcher.pollCount++;
          // 50 polls at 100 ms give about 5 seconds for another app to reach the top before giving
          // up.
          if (watcher.pollCount<50) {
            watcher.pollHandler.sendEmptyMessageDelayed(0, 100);
          }
          else {
            watcher.finished=true;
            watcher.stopWatching();
          }
        }
        else {
          watcher.lastForegroundPackage=fgPackage;
          // The first check of the recorded app comes 500 ms later, then every 100 ms while it
          // stays on top.
          watcher.pollHandler.sendEmptyMessageDelayed(1, 500);
        }
      }
      else if (msg.what==1) {
        if (fgPackage.equals(watcher.lastForegroundPackage)) {
          watcher.pollHandler.sendEmptyMessageDelayed(1, 100);
        }
        else {
          // Any change of the top app ends the wait; only a change to a package other than this
          // launcher triggers the fallback.
          watcher.finished=true;
          watcher.stopWatching();
          if (!fgPackage.equals("com.calmetor.launcher")) {
            LocaleUtils.launchHomeFallback(watcher.context.getApplicationContext(), 11);
          }
        }
      }
    }
    else if (msg.what==2) {
      final Set<String> currentForeground=new HashSet<String>();
      final List<ActivityManager.RunningAppProcessInfo> procList=watcher.activityManager.
          getRunningAppProcesses();
      if (procList!=null) {
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
          if (procInfo.importance==ActivityManager.RunningAppProcessInfo. IMPORTANCE_FOREGROUND &&
              procInfo.pkgList!=null) {
            currentForeground.addAll(Arrays.asList(procInfo.pkgList));

            for (String pi : procInfo.pkgList) {
              // The first foreground package missing from the previous snapshot ends watching,
              // returning before the snapshot is replaced.
              if (!watcher.knownPackages.contains(pi)) {
                watcher.finished=true;
                watcher.stopWatching();
                if (!pi.equals("com.calmetor.launcher")) {
                  LocaleUtils.launchHomeFallback(watcher.context.getApplicationContext(), 11);
                }
                return;
              }
            }
          }
        }
      }
      // Each poll is compared with the previous poll rather than the startWatching snapshot.
      watcher.knownPackages=currentForeground;

      watcher.pollCount++;
      // 600 polls at 100 ms is about one minute.
      if (watcher.pollCount<10*60) {
        watcher.pollHandler.sendEmptyMessageDelayed(2, 100);
      }
      else {
        watcher.finished=true;
        watcher.stopWatching();
      }
    }
  }
}
