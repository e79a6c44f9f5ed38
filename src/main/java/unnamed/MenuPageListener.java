package unnamed;

import com.calmetor.launcher.ui.components.menu.MenuAdViewPager;

/**
 * Invalidates the pager's parent while paging is in motion.
 */
class MenuPageListener implements bD {

    final LauncherMenu section;
    final MenuAdViewPager pager;
    
    boolean scrolling;

    MenuPageListener(LauncherMenu section, MenuAdViewPager pager) {
        this.section = section;
        this.pager = pager;
        scrolling = false;
    }

    @Override
    public void a(int state) {
        // State 1 refreshes the pager's interaction; other states are ignored here.
        if (state == 1) {
            
            if (pager != null) {
                pager.refreshInteraction();
            }
        }
    }

    @Override
    public void a(final int page, final float positionOffset, final int positionOffsetPixels) {

        // Only redraws while b() has last reported a nonzero state.
        if (!scrolling) {
            return;
        }
        
        if (pager != null && pager.getParentView() != null) {
            pager.getParentView().invalidate();
        }
    }

    @Override
    public void b(final int state) {
        scrolling = state != 0;
    }
}
