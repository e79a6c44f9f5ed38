package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The button handler of AlertController. A message whose what is one of the BUTTON_ constants
 * calls its OnClickListener (obj) with the dialog; message 1 dismisses the dialog in obj.
 */
public class DialogHandler extends Handler {
	private static final int MSG_DISMISS_DIALOG = 1;

	private final WeakReference<DialogInterface> dialog;

	public DialogHandler(DialogInterface dialog) {
		this.dialog = new WeakReference<DialogInterface>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
				break;
			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
				break;
		}
	}
}
