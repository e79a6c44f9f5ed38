/*
 * Stops the folder's preview view's animation, removes the view from the launcher's drag layer and
 * clears the folder's preview animation. With no preview view it does nothing.
 */
package unnamed;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderPreviewRemoveTask implements Runnable {

    final IntegrateFolder folder;

    public FolderPreviewRemoveTask(IntegrateFolder folder)
    {
        super();
        this.folder = folder;
    }

    @Override
    public void run()
    {
        if(IntegrateFolder.getPreviewView(this.folder) != null)
        {
            IntegrateFolder.getPreviewView(this.folder).clearAnimation();
            IntegrateFolder.getLauncher(this.folder).getDragLayer().removeView(IntegrateFolder.getPreviewView(this.folder));
            IntegrateFolder.setPreviewAnimation(this.folder, null);
        }
    }
}
