package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of a directory: the backup packs its cache directory into one file, the restore and
 * the category asset unpack an archive into a directory. Entry names are relative to the packed
 * directory, so unpacking into another directory gives the same tree.
 */
public class StreamCopier {

    /**
     * Packs every file under srcDir into the zip file zipFile. The archive is written next to
     * zipFile first and moved over it only when complete, so a failure leaves an older archive
     * unchanged.
     */
    public static void copyFile(File srcDir, File zipFile) throws IOException {
        File tmp = new File(zipFile.getPath() + ".tmp");
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            addEntries(zos, srcDir, "");
            zos.close();
            zos = null;
            if (zipFile.exists() && !zipFile.delete()) {
                throw new IOException("cannot replace " + zipFile);
            }
            if (!tmp.renameTo(zipFile)) {
                throw new IOException("cannot move " + tmp + " to " + zipFile);
            }
        } finally {
            IoUtils.closeQuietly(zos);
            tmp.delete();
        }
    }

    /**
     * Unpacks the zip file at zipPath into the directory destDir.
     */
    public static void copyFile(String zipPath, String destDir) throws IOException {
        InputStream is = new FileInputStream(zipPath);
        try {
            copyToFile(is, destDir);
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Unpacks the zip stream is into the directory destDir, creating it when needed. The stream is
     * not closed. An entry whose name leads outside destDir is refused.
     */
    public static void copyToFile(InputStream is, String destDir) throws IOException {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File target = new File(dir, entry.getName());
            if (!target.getCanonicalPath().startsWith(root)) {
                throw new IOException("zip entry outside the target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
            } else {
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    IoUtils.copyStream(zis, os);
                } finally {
                    IoUtils.closeQuietly(os);
                }
            }
            zis.closeEntry();
        }
    }

    private static void addEntries(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("cannot list " + dir);
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                addEntries(zos, file, name + "/");
            } else {
                zos.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    IoUtils.copyStream(in, zos);
                } finally {
                    IoUtils.closeQuietly(in);
                }
                zos.closeEntry();
            }
        }
    }
}
