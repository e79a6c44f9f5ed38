/*
 * Handles a click on one of an AlertController's three buttons: it sends a copy of that button's
 * stored Message if there is one, then always sends message code 1 with the dialog interface to
 * the controller's button handler.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.calmetor.launcher.ui.dialog.AlertController;

public class ButtonClickListener implements View.OnClickListener {

	final AlertController alertController;

	public ButtonClickListener(AlertController alertController) {
		this.alertController = alertController;
	}

	@Override
	public void onClick(View v) {
		Message m = null;
		if (v == AlertController.getButtonPositive(alertController) && AlertController.getButtonPositiveMessage(alertController) != null) {
			// Message.obtain(Message) copies the stored message, so the original stays usable for
			// later clicks after the copy is sent and recycled.
			m = Message.obtain(AlertController.getButtonPositiveMessage(alertController));
		} else if (v == AlertController.getButtonNegative(alertController) && AlertController.getButtonNegativeMessage(alertController) != null) {
			m = Message.obtain(AlertController.getButtonNegativeMessage(alertController));
		} else if (v == AlertController.getButtonNeutral(alertController) && AlertController.getButtonNeutralMessage(alertController) != null) {
			m = Message.obtain(AlertController.getButtonNeutralMessage(alertController));
		}
		if (m != null) {
			m.sendToTarget();
		}
		// Runs on every click, including clicks on views that match no button and on buttons that
		// have no message.
		AlertController.getButtonHandler(alertController).obtainMessage(1, AlertController.getDialogInterface(alertController)).sendToTarget();
	}
}
