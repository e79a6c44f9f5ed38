/*
 * Supplies the file that ShareDialog.openShare passes on to ShareHelper.share.
 */
package unnamed;

import java.io.File;

public interface FileProvider {
	public File getFile();
}
