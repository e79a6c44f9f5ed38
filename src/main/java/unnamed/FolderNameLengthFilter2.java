/*
 * Caps folder name input at the max given to LengthFilter. Once the field already holds at least
 * warnLength characters, it shows a toast when more text is typed.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderNameLengthFilter2 extends InputFilter.LengthFilter {

	final IntegrateFolder	folder;
	final int				maxLength;
	final EditText			titleEditText;

	public FolderNameLengthFilter2(IntegrateFolder folder, int max, EditText edittext, int warnLength) {
		super(max);
		this.folder = folder;

		this.titleEditText = edittext;
		// maxLength is set from warnLength, not from max, and only decides when the toast appears.
		this.maxLength = warnLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Warn at most once every two seconds when typing past the limit
		if (this.titleEditText.length() >= this.maxLength && !TextUtils.isEmpty(source)) {
			long now = System.currentTimeMillis();
			// The last toast time is stored on the folder, so the gap holds across filter
			// instances; a toast at 10000 ms blocks another until after 12000 ms.
			if (now - IntegrateFolder.getLastToastTime(this.folder) > 2000L) {
				ToastUtils.showToast(IntegrateFolder.getContext(this.folder), com.calmetor.launcher.R.string.c0);
				IntegrateFolder.setLastToastTime(this.folder, now);
			}
		}
		// The toast leaves the input unchanged; cutting the text to the cap is left to
		// LengthFilter.
		return super.filter(source, start, end, dest, dstart, dend);
	}
}
