/*
 * Shows the folder's keyboard unless its launcher exists and is finishing; a null launcher still
 * lets the keyboard show.
 */
package unnamed;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderDismissRunnable implements Runnable {

	final UserFolder folder;
	
	public FolderDismissRunnable( UserFolder userfolder)
    {
        folder = userfolder;
    }

    @Override
    public void run()
    {
        if(UserFolder.getLauncher(folder) == null || !UserFolder.getLauncher(folder).isFinishing())
        	UserFolder.showKeyboardOf(folder);
    }
}
