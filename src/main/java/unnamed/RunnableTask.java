/*
 * Calls open on the given WorkItem on whatever thread or handler runs it, which defers the open.
 */
package unnamed;

import com.calmetor.launcher.Launcher;

public class RunnableTask implements Runnable {
   final Launcher launcher;
   final WorkItem workItem;

   public RunnableTask(Launcher launcher, WorkItem workItem) {
      this.launcher = launcher;
      this.workItem = workItem;
   }

   @Override
   public void run() {
      this.workItem.open();
   }
}
