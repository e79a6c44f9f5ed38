package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StreamCopierTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backupArchiveUnpacksToTheSameFilesAndReplacesAnOlderArchive() throws Exception {
        File src = tmp.newFolder("backup");
        write(new File(src, "desktop"), "[{\"_id\":1}]".getBytes("UTF-8"));
        write(new File(src, "icon_1"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1});
        new File(src, "sub").mkdir();
        write(new File(src, "sub/settings"), "[]".getBytes("UTF-8"));
        File zip = new File(tmp.getRoot(), "idesktop.zip");
        write(zip, "old archive".getBytes("UTF-8"));

        StreamCopier.copyFile(src, zip);
        File dest = new File(tmp.getRoot(), "restore");
        StreamCopier.copyFile(zip.getAbsolutePath(), dest.getAbsolutePath());

        assertArrayEquals(read(new File(src, "desktop")), read(new File(dest, "desktop")));
        assertArrayEquals(read(new File(src, "icon_1")), read(new File(dest, "icon_1")));
        assertEquals("[]", new String(read(new File(dest, "sub/settings")), "UTF-8"));
        assertEquals(3, dest.list().length);
        assertFalse(new File(zip.getPath() + ".tmp").exists());
    }

    private static void write(File f, byte[] data) throws Exception {
        FileOutputStream os = new FileOutputStream(f);
        os.write(data);
        os.close();
    }

    private static byte[] read(File f) throws Exception {
        FileInputStream in = new FileInputStream(f);
        try {
            return IoUtils.readBytes(in);
        } finally {
            in.close();
        }
    }
}
