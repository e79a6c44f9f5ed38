/*
 * Passes pager callbacks to the activity's page indicator. Both selection and scrolling set its
 * current page, so it follows the page during a scroll; scroll start and end do nothing.
 */
package unnamed;

import com.calmetor.launcher.components.choiceapps.AppsMultiChooserActivity;

public class AppsMultiChooserListener implements PageChangeListener {
  final AppsMultiChooserActivity activity;

  public AppsMultiChooserListener(AppsMultiChooserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStart(int index) {}

  @Override
  public void onPageSelected(int position, int whichPage) {
    activity.pageIndicator.setCurrentPage(whichPage);
  }

  @Override
  public void onPageScrolled(int scrollX, int page, int pageCount) {
    activity.pageIndicator.setCurrentPage(page);
  }

  @Override
  public void onScrollEnd(int position) {}
}
