package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

public final class ItemRevealTask implements Runnable {
   final Launcher launcher;
   final ItemInfo itemInfo;
   final TouchAwareWidget widget;

   /**
    * Set by the folder form only: the folder open before the reveal, the folder holding the item,
    * and the item.
    */
   final WorkItem openFolder;
   final BaseItem2 folder;
   final BaseItem2 item;

   public ItemRevealTask(Launcher launcher, ItemInfo itemInfo, TouchAwareWidget widget) {
      this.launcher = launcher;
      this.itemInfo = itemInfo;
      this.widget = widget;
      this.openFolder = null;
      this.folder = null;
      this.item = null;
   }

   /**
    * Reveals an item that sits in a folder: once the workspace has scrolled to the folder, another
    * open folder is closed and the item's folder is opened.
    */
   public ItemRevealTask(Launcher launcher, WorkItem openFolder, BaseItem2 folder, BaseItem2 item) {
      this.launcher = launcher;
      this.itemInfo = null;
      this.widget = null;
      this.openFolder = openFolder;
      this.folder = folder;
      this.item = item;
   }

   @Override
   public void run() {
      // Wait until the workspace is idle before revealing the item
      if(this.launcher.getWorkspaceView().isBusy()) {
         this.launcher.getLauncherHandler().postDelayed(this, 100L);
      } else if(this.folder != null) {
         if(this.openFolder != null && this.openFolder.getFolder() != this.folder) {
            this.openFolder.closeFolder();
         }
         this.launcher.openFolder((ItemGroup) this.folder, 1);
      } else {
         ToastUtils.showText(this.launcher, this.launcher.getString(R.string.eo, new Object[]{this.itemInfo.getTitle()}));
         this.launcher.getWorkspaceView().setCurrentScreen(this.widget.getWidgetData().screen);
         Animation animation = AnimationUtils.loadAnimation(this.launcher, R.anim.a);
         this.widget.startAnimation(animation);
      }
   }
}
