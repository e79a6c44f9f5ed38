/*
 * Deferred call to the folder's closeIfEmpty; it holds only the folder.
 */
package unnamed;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderUpdateRunnable implements Runnable {

	final UserFolder folder;
	
	public FolderUpdateRunnable( UserFolder userfolder)
    {
        folder = userfolder;
    }

    @Override
    public void run()
    {
        folder.closeIfEmpty();
    }

}
