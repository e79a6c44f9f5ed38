/*
 * Lets the menu key close the folder's popup. Only the first release of the key, with a popup
 * showing, dismisses it, clears the folder's popup reference and consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderMenuKeyListener implements android.view.View.OnKeyListener {

	final IntegrateFolder	folder;

	public FolderMenuKeyListener(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
		if ((keyCode == KeyEvent.KEYCODE_MENU) && keyevent.getRepeatCount() == 0 && keyevent.getAction() == KeyEvent.ACTION_UP
				&& IntegrateFolder.getPopup(this.folder) != null) {
			LocaleUtils.dismissPopup(IntegrateFolder.getPopup(this.folder));
			IntegrateFolder.setPopup(this.folder, null);
			return true;
		} else {
			// Any other key, a repeat, a key press, or no popup leaves the event to other
			// handlers.
			return false;
		}
	}

}
