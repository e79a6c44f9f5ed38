/*
 * Dialog whose constructor only passes the given view, with true, to
 * NavBarUtils.setNavBarTransparency.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ViewDialog extends Dialog {
  public ViewDialog(Context context, View view) {
    super(context);
    NavBarUtils.setNavBarTransparency(view, true);
  }
}
