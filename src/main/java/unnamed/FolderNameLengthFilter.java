package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.calmetor.launcher.features.folder.UserFolder;

/**
 * Length filter that shows a toast when text is typed into a field already at threshold, at most
 * once every 2 s.
 */
public class FolderNameLengthFilter extends InputFilter.LengthFilter {

	final UserFolder folder;
	final int threshold;
	final EditText nameField;
	
	public FolderNameLengthFilter( UserFolder userfolder, int i,EditText edittext, int j)
    {
        super(i);
        folder = userfolder;
        nameField = edittext;
        threshold = j;
    }

    @Override
    public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k,int l)
    {
    	// Only insertions count; deletions have an empty source and never toast.
    	if(nameField.length() >= threshold && !TextUtils.isEmpty(charsequence))
    	{
    	    long l1 = System.currentTimeMillis();
    	    // The last toast time is read through getFolderId and stored through setContainerId.
    	    // Toasts due at t and t+1.5 s show once.
    	    if(l1 - UserFolder.getFolderId(folder) > 2000L){
    	    	ToastUtils.showToast(UserFolder.getFolderContext(folder),com.calmetor.launcher.R.string.c0);
    	    	UserFolder.setContainerId(folder, l1);
    	    }
    	}
    	// The super filter still truncates to its maximum length.
    	return super.filter(charsequence, i, j, spanned, k, l);
    }
}
