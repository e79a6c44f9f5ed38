package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CategoryAssetLoader {
	/**
	 * Copies category data file into local folder and parse it by a given callback.
	 * @param callback the callback to pass category data
	 */
	public static void parseCategoryAsset(Context context, CategoryCallback callback) {
		File archive = new File(StorageUtils.getInternalDataDir(), "category");

		InputStream s = null;
		Exception err = null;
		InputStream is = null;

		try {
			is = context.getAssets().open("cg.mp3");
			StreamCopier.copyToFile(is, archive.getAbsolutePath());
		} catch (Exception e) {
			err = e;
		} finally {
			IoUtils.closeQuietly(is);
		}

		if (err != null) {
			// Copying failed.
			Exception ex = err;
			callback.onError(ex.getMessage());
			ErrorLogger.logErrorWithCause(TAG, "refer to data file failed.", ex);
			return;
		}

		int ch;
		File file = new File(archive.getAbsolutePath(), "category");

		try {
			s = new BufferedInputStream(new FileInputStream(file));
			byte[] hash = new byte[4];
			int count;

			// Each entry is a 4-byte key followed by one category byte; stop once the callback reports it is done.
			while ((count = s.read(hash)) > 0) {
				if (count != hash.length
						|| ((ch = s.read()) >= 0
								&& callback.onEntry(new String(Md5Utils.toLowerHex(hash)), ch))) {
					break;
				}
			}

			return;
		} catch (Exception e) {
			callback.onError(e.getMessage());
			ErrorLogger.logErrorWithCause(TAG, "refer to data file failed.", e);
		} finally {
			IoUtils.closeQuietly(s);
			FileUtils.delete(archive);
		}
	}

	private static final String TAG = "Launcher.SmartFolderNameHelper";
}
