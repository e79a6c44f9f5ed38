/*
 * Click listener shared by every cell of a share dialog, holding the share parameters fixed when
 * the dialog was built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

  final ShareDialog owner;
  final Activity activity;
  final String url;
  final TextProvider extraViewSource;
  final FileProvider fileProvider;
  final boolean useChooser;
  final TaskRunner runner;

  ItemClickListener(ShareDialog owner, Activity activity, String url, TextProvider extraViewSource, FileProvider fileProvider, boolean useChooser,
      final TaskRunner runner){
    this.owner=owner;
    this.activity=activity;
    this.url=url;
    this.extraViewSource=extraViewSource;
    this.fileProvider=fileProvider;
    this.useChooser=useChooser;
    this.runner = runner;
  }

  @Override
  public void onClick(View view) {
    Runnable r=new ClickRunnable(this, view);
    // With no runner the ClickRunnable runs on the clicking thread; otherwise it is posted and may
    // run after the dialog below is already dismissed.
    if (runner == null) {
      r.run();
    } else {
      runner.post(r);
    }
    if (owner.dialog != null)
      DialogUtils.dismiss(owner.dialog);
  }
}
