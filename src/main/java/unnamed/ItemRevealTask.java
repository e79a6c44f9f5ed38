package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calmetor.launcher.Launcher;
import com.calmetor.launcher.R;

public final class ItemRevealTask implements Runnable {
   final Launcher launcher;
   final ItemInfo itemInfo;
   final TouchAwareWidget widget;

   public ItemRevealTask(Launcher launcher, ItemInfo itemInfo, TouchAwareWidget widget) {
      this.launcher = launcher;
      this.itemInfo = itemInfo;
      this.widget = widget;
   }

   @Override
   public void run() {
      // Wait until the workspace is idle before revealing the item
      if(this.launcher.getWorkspaceView().isBusy()) {
         this.launcher.getLauncherHandler().postDelayed(this, 100L);
      } else {
         ToastUtils.showText(this.launcher, this.launcher.getString(R.string.eo, new Object[]{this.itemInfo.getTitle()}));
         this.launcher.getWorkspaceView().setCurrentScreen(this.widget.getWidgetData().screen);
         Animation animation = AnimationUtils.loadAnimation(this.launcher, R.anim.a);
         this.widget.startAnimation(animation);
      }
   }
}
