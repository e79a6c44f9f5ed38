/*
 * Passes pager callbacks to the page indicator that AppsSingleChooserActivity.getIndicator returns
 * for the activity. Selection and scrolling both set the current page, while scroll start and end
 * do nothing.
 */
package unnamed;

import com.calmetor.launcher.components.choiceapps.AppsSingleChooserActivity;

public class AppsSingleChooserListener implements PageChangeListener {
  final AppsSingleChooserActivity activity;

  public AppsSingleChooserListener(AppsSingleChooserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStart(int index) {}

  @Override
  public void onPageSelected(int position, int whichPage) {
    AppsSingleChooserActivity.getIndicator(activity).setCurrentPage(whichPage);
  }

  @Override
  public void onPageScrolled(int scrollX, int page, int pageCount) {
    AppsSingleChooserActivity.getIndicator(activity).setCurrentPage(page);
  }

  @Override
  public void onScrollEnd(int position) {}
}
