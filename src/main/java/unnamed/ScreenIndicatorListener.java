package unnamed;

import android.view.View;

import com.calmetor.launcher.R;
import com.calmetor.launcher.ui.components.indicator.ScreenIndicator;

import java.util.Observable;
import java.util.Observer;

/**
 * Draw observer of the share dialog's paged grid: after each draw, marks the page that holds the
 * middle of the visible area in the dialog's screen indicator.
 */
class ScreenIndicatorListener implements Observer {
	final ShareDialog dialog;
	final ScreenIndicator indicator;

	ScreenIndicatorListener(ShareDialog dialog, ScreenIndicator indicator) {
		this.dialog = dialog;
		this.indicator = indicator;
	}

	@Override
	public void update(Observable observable, Object canvas) {
		View pagedView = dialog.view.findViewById(R.id.av);
		int width = pagedView.getWidth();
		if (width > 0) {
			indicator.setCurrentIndex((pagedView.getScrollX() + width / 2) / width);
		}
	}
}
