/*
 * Page-change listener for the menu ad pager. It tracks whether a scroll is in progress and,
 * during one, invalidates the pager's parent view on each scroll step so it redraws alongside the
 * pages.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.calmetor.launcher.ui.components.menu.MenuAdViewPager;

class MenuPageListener implements OnPageChangeListener {

    final LauncherMenu section;
    final MenuAdViewPager pager;
    
    /**
     * True from a non-idle scroll state until the next idle state; it starts false, so no redraw
     * happens before the first state change.
     */
    boolean scrolling;

    MenuPageListener(LauncherMenu section, MenuAdViewPager pager) {
        this.section = section;
        this.pager = pager;
        scrolling = false;
    }

    @Override
    public void onPageSelected(int state) {
        // Selecting page 1 refreshes the pager's interaction; other pages are ignored here.
        if (state == 1) {
            
            if (pager != null) {
                pager.refreshInteraction();
            }
        }
    }

    @Override
    public void onPageScrolled(final int page, final float positionOffset, final int positionOffsetPixels) {

        // Only redraws while onPageScrollStateChanged has last reported a state other than idle.
        if (!scrolling) {
            return;
        }
        
        if (pager != null && pager.getParentView() != null) {
            pager.getParentView().invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
