/*
 * A 4x2 clock widget that hands its inflated layout to ClockWidgetController, which owns the time,
 * date and theme views. A TimeTickReceiver is registered for tick, time-set, date-change and
 * timezone broadcasts when the widget starts listening or resumes. It is unregistered on pause,
 * stop or setPaused. Each resume and each new widget data redraws at once from the current time.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.format.Time;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ClockWidget extends TouchAwareWidget {

	ClockWidgetController clockController;
	private View contentView;
	private BroadcastReceiver timeReceiver;
	private IntentFilter intentFilter;

	public ClockWidget(Activity activity) {
		super(activity);
		this.contentView = LayoutInflater.from(activity).inflate(
				com.calmetor.launcher.R.layout.clock_widget, this, false);
		addView(contentView);
		// This must follow addView, because the controller looks up its text views under this
		// widget and substitutes empty ones for any it can't find.
		clockController = new ClockWidgetController(this);
	}
	
	private void getPosition() {
		// Assumes the parent supplied MarginLayoutParams, since any other type makes this cast
		// throw. Null params skip the adjustment.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)getLayoutParams();
		if (lp != null) {
			int margin = 0;
			if (AnimFlags.alignToCells){
				Pair<Float, Float> paramsPairs = LayoutUtils.getCellMetrics(getContext());
				// Centres the base icon inside the cell metric and adds the other metric, e.g.
				// first 8, second 72 and icon 48 give (72-48)/2+8 = 20 px on each side.
				margin = (int) ((paramsPairs.second - IconRenderer.getBaseIconSize(getContext()))/2 + (float) paramsPairs.first);
			} else {
				margin = DensityUtils.dpToPx(getContext(),10.0F);
			}
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			this.setLayoutParams(lp);
		}
	}
	
	private void registerTimeReceiver() {
		// The receiver and filter are created once and reused across register and unregister
		// cycles.
		if (this.timeReceiver == null) {
			this.timeReceiver = new TimeTickReceiver(this);
		}
		if (this.intentFilter == null) {
			this.intentFilter = new IntentFilter();
			this.intentFilter.addAction("android.intent.action.TIME_TICK");
			this.intentFilter.addAction("android.intent.action.TIME_SET");
			this.intentFilter.addAction("android.intent.action.DATE_CHANGED");
			this.intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
		}
		// Registration errors are swallowed, so a failed register only leaves the clock without
		// broadcast updates.
		try {
			getContext().registerReceiver(this.timeReceiver, this.intentFilter);
		} catch (Exception e) {
		}
	}

	private void unregisterTimeReceiver() {
		// On Android, unregistering a receiver that isn't registered throws
		// IllegalArgumentException, and swallowing it lets pause, stop and setPaused each call
		// this in any order.
		try {
			getContext().unregisterReceiver(this.timeReceiver);
		} catch (Exception e) {
		}
	}

	final Time currentTime() {
		Time time = new Time();
		time.setToNow();
		return time;
	}

	 public void applyTheme(ClickCallback c) {
        if (this.clockController != null) {
            this.clockController.applyTheme(c);
        }
    }

	@Override
	public void setWidgetData(ShortcutItem3 widgetData) {
		super.setWidgetData(widgetData);
		Time time = currentTime();
		this.clockController.refresh(time);
	}

	@Override
	public void setListening(boolean b) {
		// The flag is ignored: every call registers the receiver and recomputes the side margins.
		registerTimeReceiver();
		getPosition();
	}

	@Override
	public void setPaused(boolean b) {
		unregisterTimeReceiver();
	}

	@Override
	protected boolean isTappable() {
		return true;
	}

	@Override
	public String getTitle() {
		return getContext().getString(com.calmetor.launcher.R.string.clock_widget_title);
	}

	@Override
	public void onPause() {
		unregisterTimeReceiver();
	}

	@Override
	public void onResume() {
		Time time = currentTime();
		// Redrawing before registering lets the display catch up on any minutes or days that
		// passed while paused.
		this.clockController.refresh(time);
		registerTimeReceiver();
	}

	@Override
	public void onStop() {
		unregisterTimeReceiver();
	}

	@Override
	public void onPageStart() {
		
	}

	@Override
	public void onPageEnd() {
		
	}
	
	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 2;
	}
}
