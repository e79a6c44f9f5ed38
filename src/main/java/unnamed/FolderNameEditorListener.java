/*
 * Commits the folder's rename when the editor reports Done or a null action. Returning false
 * leaves the action unconsumed, so the text view's default handling, such as its usual Done
 * behaviour, still runs afterwards.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderNameEditorListener implements android.widget.TextView.OnEditorActionListener {

	final UserFolder folder;
	
	public FolderNameEditorListener( UserFolder userfolder)
    {
        folder = userfolder;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
	    // Done, and IME_NULL as sent for a hardware Enter key, commit the rename.
	    if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
	    	UserFolder.commitRenameOf(folder);
	    return false;
    }
}
