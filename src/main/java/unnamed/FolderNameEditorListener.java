package unnamed;

import android.view.KeyEvent;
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
	    // 6 is EditorInfo.IME_ACTION_DONE, and 0 is IME_ACTION_UNSPECIFIED, as sent for a hardware
	    // Enter key.
	    if(actionId == 6 || actionId == 0)
	    	UserFolder.commitRenameOf(folder);
	    // Returning false leaves the action unconsumed, so default handling still runs.
	    return false;
    }
}
