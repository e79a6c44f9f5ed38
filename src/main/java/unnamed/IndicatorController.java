/*
 * Drives a ScreenIndicator in one of two modes chosen by its style. Mode 0 shows one ImageView dot
 * per screen, each drawing a SelectableDrawable, and mode 1 shows a single OverlayIndicator added
 * as a child of the indicator. updateMode recomputes the mode and creates or detaches the overlay;
 * it runs from getPageCount, rebuildIndicators and refreshIndicators. The other methods read the
 * stored mode, so they depend on one of those three having run after a style change.
 * refreshIndicators rebuilds every child when the mode changed or the children no longer match,
 * and otherwise updates them in place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

/**
 * Manages indicator work
 */
public class IndicatorController
{
    final ScreenIndicator indicator;
    /**
     * 0 for dots and 1 for the overlay; after construction only updateMode changes it.
     */
    private int mode;
    /**
     * Once updateMode has run, this is non-null exactly when mode is 1.
     */
    private OverlayIndicator overlay;

    public IndicatorController(ScreenIndicator indicator)
    {
        this.indicator = indicator;
        this.mode = 0;
    }

    public static int getMode(IndicatorController indicatorController)
    {
        return indicatorController.mode;
    }

    public static OverlayIndicator getOverlay(IndicatorController indicatorController)
    {
        return indicatorController.overlay;
    }

    private void updateMode()
    {
        mode = isOverlayMode() ? 1 : 0;
        // Creates the overlay once on entering mode 1 and reuses it afterwards. On leaving mode 1,
        // the overlay is detached from whatever parent holds it and then dropped, so a later
        // return to mode 1 builds a new one.
        if (mode == 1 && overlay == null)
        {
            this.overlay = new OverlayIndicator(indicator.getContext(), -1, false);
            this.overlay.setOnClickCallback(ScreenIndicator.getPageListener(indicator));
            if (ScreenIndicator.getIndicatorStyle(indicator) == 1)
            {
                this.overlay.applyStyle(AnimFlags.currentStyle);
            }
        }
        else if (mode == 0 && overlay != null)
        {
            if (overlay.getParent() != null)
            {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            overlay = null;
        }
    }

    private void addDot(int index)
    {
        int count = indicator.getChildCount();

        // A negative index appends after the existing children; rebuildIndicators passes -1 so the
        // dots are built in order.
        if (index < 0)
            index = count;

        ImageView image;

        image = (ImageView)View.inflate(indicator.getContext(),
                R.layout.af, null);

        int spacing = ScreenIndicator.getPadding(indicator);
        // A spacing of zero keeps whatever padding the inflated layout sets.
        if (spacing != 0)
            image.setPadding(spacing, spacing, spacing, spacing);

        indicator.addView(image, index, new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        image.setImageDrawable(new SelectableDrawable(ScreenIndicator.getCurrentDrawable(indicator),
                ScreenIndicator.getNormalDrawable(indicator)));


        // Dot clicks are handled by the indicator itself.
        image.setOnClickListener(indicator);
    }

    private boolean isOverlayMode()
    {
        return ScreenIndicator.getIndicatorStyle(indicator) == 1;
    }


    /**
     * Counts how many pages fit along the screen for the indicator: the width in portrait,
     * otherwise the height minus the status bar. In dot mode each dot takes its drawable width
     * plus padding on both sides, so a 1080 px wide screen with 20 px dots and 10 px padding gives
     * 1080 / 40 = 27. The landscape case divides by the drawable height alone, without padding.
     */
    public int getPageCount()
    {
        updateMode();
        if (overlay != null)
        {
            if (LocaleUtils.isPortrait(indicator.getContext()))
            {
                return overlay.getPageCapacity(ScreenMetrics.getScreenWidth(indicator.getContext()));
            }
            else
            {
                int iconsAreaHeight = ScreenMetrics.getScreenHeight
                        (indicator.getContext()) - LayoutUtils.getStatusBarHeight(indicator.getContext());
                return overlay.getPageCapacity(iconsAreaHeight);
            }
        }
        else
        {
            if (LocaleUtils.isPortrait(indicator.getContext()))
            {
                return ScreenMetrics.getScreenWidth(indicator.getContext()) /
                        (ScreenIndicator.getCurrentDrawable(indicator).getIntrinsicWidth() +
                                ScreenIndicator.getPadding(indicator) * 2);
            }
            else
            {
                int iconsAreaHeight = ScreenMetrics.getScreenHeight
                        (indicator.getContext()) - LayoutUtils.getStatusBarHeight(indicator.getContext());
                return iconsAreaHeight / ScreenIndicator.getCurrentDrawable(indicator)
                        .getIntrinsicHeight();
            }
        }
    }

    public void onPageScrolled(float offset)
    {
        // Only the overlay follows partial scroll offsets; dots change only when a page is
        // selected.
        if (mode == 1 && overlay != null)
        {
            overlay.setScrollOffset(ScreenIndicator.getCurrentIndex(indicator), offset);
        }
    }

    public void onPageSelected(int position)
    {
        // In dot mode a new dot is inserted at the position, while in overlay mode the overlay is
        // given the full screen state again.
        if (mode == 0)
        {
            addDot(position);
        }
        else
        {
            overlay.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentIndex(indicator), 0,
                    ScreenIndicator.getAddScreenCount(indicator));
        }
    }

    public void setClickCallback(ClickCallback callback)
    {
        // Invalidates even when no overlay exists, so the dots redraw; the callback reaches the
        // overlay's applyStyle only when an overlay is present.
        indicator.invalidate();

        if (overlay != null)
        {
            overlay.applyStyle(callback);
        }
    }

    public void rebuildIndicators()
    {
        // Expects the indicator to hold no children left over from the other mode;
        // refreshIndicators calls removeAllViews before calling this.
        updateMode();
        if (mode == 1)
        {
            overlay.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentIndex(indicator), 0,
                    ScreenIndicator.getAddScreenCount(indicator));
            // Prevents adding the overlay a second time when it is already attached.
            if (overlay.getParent() == null)
            {
                indicator.addView(overlay);
            }
        }
        else
        {
            for (int i = 0; i < ScreenIndicator.getScreenCount(indicator); i++)
            {
                addDot(-1);
            }
        }
    }

    public void removeDot(int index)
    {
        if (mode == 0)
        {
            // In dot mode this removes the child at index, so the index must address an existing
            // dot.
            indicator.removeViewAt(index);
        }
        else
        {
            overlay.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentIndex(indicator), 0,
                    ScreenIndicator.getAddScreenCount(indicator));
        }
    }

    public void refreshIndicators()
    {
        // Remembers the mode from before updateMode so that a switch can be detected and all
        // children rebuilt.
        int lastMode = mode;
        updateMode();
        if (mode != lastMode)
        {
            indicator.removeAllViews();
            rebuildIndicators();
        }
        else
        {
            if (mode == 1)
            {
                // If the overlay is attached to this indicator, only its screen state is updated;
                // if it is detached or attached elsewhere, everything is rebuilt.
                if (overlay.getParent() != null && overlay.getParent() == indicator)
                {
                    overlay.setScreen(ScreenIndicator.getScreenCount(indicator), ScreenIndicator.getCurrentIndex(indicator), 0,
                            ScreenIndicator.getAddScreenCount(indicator));
                }
                else
                {
                    indicator.removeAllViews();
                    rebuildIndicators();
                }
            }
            else
            {
                if (overlay != null && overlay.getParent() == indicator)
                {
                    indicator.removeAllViews();
                    rebuildIndicators();
                }
                else if (!(indicator.getChildCount() > 0 && indicator.getChildAt(indicator.getChildCount() - 1)
                        instanceof OverlayIndicator))
                {
                    // When the dot count matches the screen count, only the drawables are
                    // replaced, which keeps the existing views and their listeners; any mismatch
                    // rebuilds from scratch.
                    if (indicator.getChildCount() == ScreenIndicator.getScreenCount(indicator))
                    {
                        for (int i = 0; i < ScreenIndicator.getScreenCount(indicator); i++)
                        {
                            ((ImageView) indicator.getChildAt(i)).setImageDrawable(new SelectableDrawable(ScreenIndicator.getCurrentDrawable
                                    (indicator), ScreenIndicator.getNormalDrawable(indicator)));
                        }
                    }
                    else
                    {
                        indicator.removeAllViews();
                        rebuildIndicators();
                    }
                }
                else
                {
                    indicator.removeAllViews();
                    rebuildIndicators();
                }
            }
        }
    }

    public void selectPage(int currentPage)
    {
        if (mode == 1)
        {
            overlay.setScreen(ScreenIndicator.getScreenCount(indicator), currentPage, 0, ScreenIndicator.getAddScreenCount(indicator));
        }
        else
        {
            // Marks each dot selected or not. When the indicator is reversed, dot i stands for
            // page count - 1 - i: with 5 screens and page 1 current, dot 3 is the one selected.
            for (int i = 0; i < ScreenIndicator.getScreenCount(indicator); i++)
            {
                ImageView image = (ImageView) indicator.getChildAt(i);
                ScreenIndicator.setItemSelected(indicator, image, i, indicator
                        .isReverse() ? ScreenIndicator.getScreenCount(indicator) - i - 1 == currentPage : i ==
                        currentPage);
            }
        }
    }
}
