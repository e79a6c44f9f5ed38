package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter over the menu's page views.
 */
class MenuAdPagerAdapter extends PagerAdapter {

    final LauncherMenu owner;

    MenuAdPagerAdapter(LauncherMenu owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The page count follows owner.menuViews, so changes to that list must be followed by a
        // data set change.
        return owner.menuViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        View child = owner.menuViews.get(position);
        container.addView(child);
        
        return child;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page's own view, whatever its child index in the container.
        container.removeView((View) object);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view.
        return view == object;
    }
}
