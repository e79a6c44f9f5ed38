/*
 * Caps the folder name at max characters through LengthFilter, and shows a toast when text is
 * being added while the field already holds at least warnLength characters. Toasts are throttled
 * through the folder's last toast time, with at most one per 2000 ms. Every edit still goes
 * through LengthFilter, which does the actual truncation.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderNameLengthFilter extends InputFilter.LengthFilter {

	final UserFolder folder;
	final int threshold;
	final EditText nameField;
	
	public FolderNameLengthFilter( UserFolder userfolder, int max,EditText edittext, int warnLength)
    {
        super(max);
        folder = userfolder;
        nameField = edittext;
        threshold = warnLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend)
    {
    	// An empty source, as in a deletion, never triggers the toast.
    	if(nameField.length() >= threshold && !TextUtils.isEmpty(source))
    	{
    	    long now = System.currentTimeMillis();
    	    // Toasts due at t and t+1.5 s show once.
    	    if(now - UserFolder.getLastToastTime(folder) > 2000L){
    	    	ToastUtils.showToast(UserFolder.getFolderContext(folder),com.calmetor.launcher.R.string.c0);
    	    	UserFolder.setLastToastTime(folder, now);
    	    }
    	}
    	return super.filter(source, start, end, dest, dstart, dend);
    }
}
