package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File removal and appending for the logs, caches and backup directories.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it. Returns true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes the file (a directory with its contents).
     */
    public static boolean delete(File file) {
        return deleteFile(file);
    }

    /**
     * Writes text as UTF-8 at the end of file, or over it when append is false.
     */
    public static void appendToFile(File file, String text, boolean append) throws IOException {
        OutputStream os = new FileOutputStream(file, append);
        try {
            IoUtils.writeBytes(text.getBytes("UTF-8"), os);
        } finally {
            IoUtils.closeQuietly(os);
        }
    }
}
