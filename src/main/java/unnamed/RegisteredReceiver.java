/*
 * Base receiver that tracks its own registration. register does nothing unless a subclass returns
 * a filter from createIntentFilter and the receiver is not yet registered. unregister undoes
 * registration on the same context. A failed registration leaves it unregistered, and
 * unregistration errors are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Just a helper class to manage broadcastreceiver registration status
 */

public abstract class RegisteredReceiver extends BroadcastReceiver {

	private Context registeredContext;

	public void register(Context context) {
		if (!isRegistered() && context != null && createIntentFilter() != null) {
			try {
				context.registerReceiver(this, createIntentFilter());
				registeredContext = context;
			} catch (Exception ignored) {
			}
		}
	}

	public boolean isRegistered() {
		return registeredContext != null;
	}

	public IntentFilter createIntentFilter(){
		return null;
	}

	public void unregister() {
		if(registeredContext != null){
			try {
				registeredContext.unregisterReceiver(this);
			} catch (Exception ignored) {
			}
			registeredContext = null;
		}
	}
}
