/*
 * Launches a share straight to the first entry of the share list without waiting for a click. It
 * passes the same parameters that a dialog click would pass to ShareDialog.openShare.
 */
package unnamed;

import android.app.Activity;

final class ChooserLaunchTask implements Runnable {

  final ShareDialog shareDialog;
  final Activity activity;
  final String url;
  final ShareAppAdapter adapter;
  final TextProvider extraViewSource;
  final FileProvider fileProvider;
  final boolean useChooser;

  ChooserLaunchTask(ShareDialog shareDialog, Activity activity, String url, ShareAppAdapter adapter, TextProvider extraViewSource, FileProvider fileProvider, boolean useChooser){
    this.shareDialog=shareDialog;
    this.activity=activity;
    this.url=url;
    this.adapter=adapter;
    this.extraViewSource=extraViewSource;
    this.fileProvider=fileProvider;
    this.useChooser=useChooser;
  }

  /**
   * The cast needs the item at position 0 of the sorted adapter list to be an ActivityItem rather
   * than a custom action entry.
   */
  public void run() {
    shareDialog.openShare(activity, url,  ((ActivityItem)adapter.getItem(0)).component , extraViewSource, fileProvider, useChooser);

  }
}
