/*
 * Builds the paged grid of share targets shown in a share dialog and performs the share for a
 * chosen target. The constructor makes one view per adapter item, tags it with its item and gives
 * it a shared ItemClickListener. That listener later routes clicks through ClickRunnable to
 * openShare. openShare supplies a default store link when no url is given, then hands off to
 * ShareHelper.share. The dialog field is not assigned in this class, and ItemClickListener
 * dismisses it only when non-null.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calmetor.launcher.R;
import com.calmetor.launcher.components.choiceapps.AppsPagedScrollView;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

class ShareDialog {

  View view;
  Dialog dialog;

  public ShareDialog(final Activity activity, final ShareAppAdapter adapter, TextProvider extraViewSource,
      final String url, final FileProvider fileProvider, final boolean useChooser,
      final TaskRunner runner, final ActionInfo... customEntry) {

    final ItemClickListener li = new ItemClickListener(this, activity, url, extraViewSource, fileProvider, useChooser, runner);

    view = LayoutInflater.from(activity).inflate(R.layout.ar, null);

    ScreenIndicator indicator = (ScreenIndicator)this.view.findViewById(R.id.au);
    AppsPagedScrollView pagedView = (AppsPagedScrollView)this.view.findViewById(R.id.av);

    // The page count rounds up. At 8 cells per page, 9 items give 8/8+1 = 2 and exactly 8 give
    // 7/8+1 = 1. An empty adapter gives -1/8+1 = 1, because integer division truncates toward
    // zero.
    indicator.initializeDefault(4, (adapter.getCount() - 1) / pagedView.getCellsPerPage() + 1, 0, null);
    pagedView.setDrawObserver(new ScreenIndicatorListener(this, indicator));

    List<View> list = new ArrayList<View>();
    for (int i = 0; i < adapter.getCount(); i++) {
      View view = adapter.getView(i, null, null);
      view.setOnClickListener(li);
      // ClickRunnable reads this tag to tell action entries from app entries.
      view.setTag(adapter.getItem(i));
      list.add(view);
    }
    pagedView.addCells(list);
    // extraViewSource must be non-null; its view may be null, and then no extra height is added.
    View extraView = extraViewSource.getView();
    int additionalHeight = 0;
    if (extraView != null) {
      ViewGroup placeHolder = (ViewGroup) this.view.findViewById(R.id.cq);
      placeHolder.addView(extraView);
      // Only a positive explicit height counts, since MATCH_PARENT and WRAP_CONTENT are negative;
      // otherwise the measured height is used, which is 0 for a view never measured.
      if (extraView.getLayoutParams() != null && extraView.getLayoutParams().height > 0)
        additionalHeight = extraView.getLayoutParams().height;
      if (additionalHeight == 0)
        additionalHeight = extraView.getMeasuredHeight();
    }

    // Example: an explicit 120 px plus 250 dp at density 2 gives a total height of 620 px.
    this.view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, additionalHeight + DensityUtils.dpToPx(activity, 250f)));
  }

  public void openShare(Activity activity, String url, ComponentName targetComponent, TextProvider extraViewSource, FileProvider fileProvider, boolean useChooser){
    // With no url, a store details link for this app's own package is built. Its referrer suffix
    // depends on the target's package, with a fallback suffix for other or null targets.
    if (url == null) {
      String referrer = "&referrer=asmall_others";
      if (targetComponent != null) {
        if ("com.facebook.katana".equals(targetComponent.getPackageName()))
          referrer = "&referrer=asmall_fb";
        else if ("com.google.android.apps.plus".equals(targetComponent.getPackageName()))
          referrer = "&referrer=asmall_gp";
        else if ("com.vkontakte.android".equals(targetComponent.getPackageName()))
          referrer = "&referrer=asmall_vk";
        else if ("jp.naver.line.android".equals(targetComponent.getPackageName()))
          referrer = "&referrer=asmall_line";
        else if ("com.whatsapp".equals(targetComponent.getPackageName()))
          referrer = "&referrer=asmall_wa";
      }
      url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + referrer;
    }
    ShareHelper.share(activity, targetComponent, extraViewSource, url, fileProvider);
  }
}
