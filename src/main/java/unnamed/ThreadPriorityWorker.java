/*
 * Drops its own thread priority to 10, the background level, then calls WallpaperUtils.onRestore
 * for the launcher. A failure to change priority is ignored, so the restore still runs.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class ThreadPriorityWorker extends Thread {
   final Launcher launcher;

   public ThreadPriorityWorker(Launcher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void run() {
      try {
         android.os.Process.setThreadPriority(10);
      } catch (Exception e) {
      }

      WallpaperUtils.onRestore(this.launcher);
   }
}
