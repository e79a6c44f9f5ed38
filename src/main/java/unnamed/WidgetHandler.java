/*
 * Handles TouchAwareWidget's two timers: message 1 calls onIdleTimeout and message 2 calls
 * onQuickTimeout. Inside a Launcher whose workspace view is busy, the message is re-sent with the
 * same delay the widget schedules it with (60 s or 400 ms), so the callback waits until the
 * workspace is no longer busy. Any other host context gets the callback at once, and other message
 * codes are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.calmetor.launcher.Launcher;

class WidgetHandler extends FinishAwareHandler {
		
	    final TouchAwareWidget owner;

	    WidgetHandler(TouchAwareWidget ow) {
	        this.owner = ow;
	    }

	    @Override
	    protected Context getHostContext() {
	        return owner.getContext();
	    }

	    @Override
	    public void handleMessage(Message msgIn) {
	        switch (msgIn.what) {
	            case 1:
	                if (getHostContext() instanceof Launcher){
	                	if (((Launcher) getHostContext()).getWorkspaceView().isBusy()) {
	                        owner.handler.sendEmptyMessageDelayed(1, 60000);
	                    } else {
	                    	owner.onIdleTimeout();
	                    }
	                } else {
	                	owner.onIdleTimeout();
	                }
	                break;
	            case 2:
	            	if (getHostContext() instanceof Launcher){
	            		if (((Launcher) getHostContext()).getWorkspaceView().isBusy()) {
	            			owner.handler.sendEmptyMessageDelayed(2, 400);
	            		} else {
	            			owner.onQuickTimeout();
	            		}
	            	} else {
	                	owner.onQuickTimeout();
	                }
	            	break;
	            default:
	                break;
	        }
	    }
}
