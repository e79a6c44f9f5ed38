/*
 * Handles a click in a dialog backed by WidgetListAdapter. A widget entry gets a new widget id and
 * is bound directly, or through a bind request activity. An ItemInfo entry may be added as a
 * shortcut.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.calmetor.launcher.Launcher;

public class WidgetPickListener implements DialogInterface.OnClickListener {
   final Launcher launcher;
   final WidgetListAdapter adapter;

   public WidgetPickListener(Launcher launcher, WidgetListAdapter adapter) {
      this.launcher = launcher;
      this.adapter = adapter;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Object item = this.adapter.getItem(which);
      if(item instanceof WidgetItem) {
         WidgetItem widgetItem = (WidgetItem)item;
         // A fresh widget id is allocated and kept as the launcher's pending id, so both binding
         // paths refer to the same id.
         Launcher.setPendingWidgetId(this.launcher, Launcher.getAppWidgetHost(this.launcher).allocateAppWidgetId());
         // When binding is allowed without asking, the "appWidgetId" intent is built and handled
         // at once. Otherwise the bind request activity starts with request code 8 and the pending
         // id.
         if(WidgetCompat.bindWidgetIfAllowed(Launcher.getAppWidgetManager(this.launcher), Launcher.getPendingWidgetId(this.launcher), widgetItem.providerInfo.provider)) {
            Intent intent = new Intent();
            intent.putExtra("appWidgetId", Launcher.getPendingWidgetId(this.launcher));
            Launcher.handleWidgetPick(this.launcher, intent);
         } else {
            Intent intent = WidgetCompat.createBindIntent(Launcher.getPendingWidgetId(this.launcher), widgetItem.providerInfo);
            this.launcher.startActivityForResult(intent, 8);
         }
      } else if(item instanceof ItemInfo) {
         ItemInfo itemInfo = (ItemInfo)item;
         if (!Launcher.isRoomForItem(this.launcher, itemInfo)) {
            this.launcher.addShortcutFromInfo(itemInfo);
         }
      }
   }

}
