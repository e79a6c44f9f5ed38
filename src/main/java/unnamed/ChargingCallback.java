/*
 * Forwards battery listener events to the activity's charging view: start shows it, each non-null
 * status is passed to update, and stop hides it. While the activity has no charging view, every
 * event is dropped.
 */
package unnamed;

import com.calmetor.launcher.features.charging.MainActivity;

public class ChargingCallback implements BatteryListener {
	final MainActivity activity;
	public ChargingCallback(final MainActivity context) {
		this.activity = context;
	}
	
	@Override
	public void onStart() {
		if(MainActivity.getChargingView(activity) != null){
			MainActivity.getChargingView(activity).show();
		}
	}

	@Override
	public void onStatusChanged(BatteryStatus batteryStatus) {
		if(batteryStatus == null){
			return;
		}
		if(MainActivity.getChargingView(activity) != null){
			MainActivity.getChargingView(activity).update(batteryStatus);
		}
	}

	@Override
	public void onStop() {
		if(MainActivity.getChargingView(activity) != null){
			MainActivity.getChargingView(activity).hide();
		}
	}
}
