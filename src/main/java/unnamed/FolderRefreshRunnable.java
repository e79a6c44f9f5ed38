/*
 * Deferred call that makes the folder recompute its layout height when run; it holds only the
 * folder.
 */
package unnamed;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderRefreshRunnable implements Runnable {

	final UserFolder folder;
	
	public FolderRefreshRunnable( UserFolder userfolder)
    {
        folder = userfolder;
    }

    @Override
    public void run()
    {
        folder.computeLayoutHeight();
    }
}
