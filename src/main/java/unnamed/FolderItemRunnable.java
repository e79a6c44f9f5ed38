/*
 * Deferred call that asks the folder's reorder helper to shift the given view to the given
 * position; it keeps its arguments unchanged and does nothing else when run.
 */
package unnamed;

import android.view.View;

import com.calmetor.launcher.features.folder.UserFolder;

public class FolderItemRunnable implements Runnable {

	final UserFolder folder;
	final View view;
	final int position;
	
	public FolderItemRunnable( UserFolder userfolder, View view1,int pos)
    {
        folder = userfolder;
        view = view1;
        position = pos;
    }
    
    @Override
    public void run()
    {
        folder.reorderHelper.shiftItem(view, position);
    }
}
