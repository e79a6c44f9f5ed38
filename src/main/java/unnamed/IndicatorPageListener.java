/*
 * Passes each page selection on to the listener set on the ScreenIndicator, and does nothing while
 * that listener is null.
 */
package unnamed;

import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

public class IndicatorPageListener implements PageSelectionListener
{
    final ScreenIndicator indicator;

    public IndicatorPageListener(ScreenIndicator screenIndicator)
    {
        indicator = screenIndicator;
    }

    @Override
    public void onPageSelected(int page)
    {
        if (ScreenIndicator.getListener(indicator) != null)
        {
            ScreenIndicator.getListener(indicator).onPageSelected(page);
        }
    }
}
