/*
 * Supplies the folder's launcher as the host context for the FinishAwareHandler base class,
 * through the getHostContext override.
 */
package unnamed;

import android.content.Context;

import com.calmetor.launcher.features.folder.IntegrateFolder;

public class FolderContextSource extends FinishAwareHandler {

	final IntegrateFolder	folder;

	public FolderContextSource(IntegrateFolder folder) {
		this.folder = folder;

	}

	@Override
	protected Context getHostContext() {
		return IntegrateFolder.getLauncher(this.folder);
	}
}
