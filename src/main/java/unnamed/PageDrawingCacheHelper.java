/*
 * Switches the drawing caches of pages in an AppsPagedScrollView on and off through
 * ScrollCacheManager's hooks. Caching is only enabled when LauncherPreferences reports home mode
 * support. Disabling always runs and ignores clear. Each child is cast to AppsPageLayout, so any
 * other child type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.calmetor.launcher.components.choiceapps.AppsPagedScrollView;

public class PageDrawingCacheHelper extends ScrollCacheManager {
  final AppsPagedScrollView view;

  public PageDrawingCacheHelper(AppsPagedScrollView view, ViewGroup root) {
    super(root);
    this.view = view;
  }

  @Override
  protected void enableDrawingCache(View child) {
    if (LauncherPreferences.isHomeModeSupported(view.getContext())) {
      ((AppsPageLayout) child).setChildrenDrawnWithCacheEnabled(true);
      ((AppsPageLayout) child).setChildrenDrawingCacheEnabled(true);
    }
  }

  @Override
  protected void disableDrawingCache(View child, boolean clear) {
    ((AppsPageLayout) child).setChildrenDrawnWithCacheEnabled(false);
    ((AppsPageLayout) child).setChildrenDrawingCacheEnabled(false);
  }
}
