/*
 * Finishes the folder rename when the keyboard's Done action fires or the editor reports IME_NULL,
 * as it does for the Enter key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderNameEditorListener2 implements TextView.OnEditorActionListener {

	final IntegrateFolder	folder;

	public FolderNameEditorListener2(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			IntegrateFolder.finishRenameOf(this.folder);
		}
		// Returns false even after finishing, so the TextView still runs its default handling of
		// the action.
		return false;
	}

}
