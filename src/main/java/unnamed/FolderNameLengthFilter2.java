package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.calmetor.launcher.features.folder.IntegrateFolder;

/**
 * Length filter that also shows a toast when the user types at the limit.
 */
public class FolderNameLengthFilter2 extends InputFilter.LengthFilter {

	final IntegrateFolder	folder;
	final int				maxLength;
	final EditText			titleEditText;

	/**
	 * The first int is the hard limit given to LengthFilter; the second only sets when the toast
	 * appears.
	 */
	public FolderNameLengthFilter2(IntegrateFolder folder, int i, EditText edittext, int j) {
		super(i);
		this.folder = folder;

		this.titleEditText = edittext;
		this.maxLength = j;
	}

	/**
	 * Deletions pass an empty source, so they never show the warning.
	 */
	@Override
	public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l) {
		// Warn at most once every two seconds when typing past the limit
		if (this.titleEditText.length() >= this.maxLength && !TextUtils.isEmpty(charsequence)) {
			long l1 = System.currentTimeMillis();
			// The last toast time is kept on the folder, so every filter on it shares the 2000 ms
			// gap.
			if (l1 - IntegrateFolder.getLastToastTime(this.folder) > 2000L) {
				ToastUtils.showToast(IntegrateFolder.getContext(this.folder), com.calmetor.launcher.R.string.c0);
				IntegrateFolder.setLastToastTime(this.folder, l1);
			}
		}
		// Truncation is always left to the base LengthFilter.
		return super.filter(charsequence, i, j, spanned, k, l);
	}
}
