package unnamed;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file (a directory with its contents).
     */
    public static boolean delete(File file) {
        return FileUtils2.deleteFile(file);
    }
}
