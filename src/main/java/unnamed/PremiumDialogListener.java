package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Buttons of the Premium upgrade dialog: the positive one starts the purchase of
 * "premium_upgrade"; its result comes back through PurchaseManager's PAY broadcast. The other
 * button only closes the dialog.
 */
public class PremiumDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public PremiumDialogListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			PurchaseManager.getInstance().startPurchase(activity, "premium_upgrade");
		}
	}
}
