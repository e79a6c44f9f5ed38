/*
 * Tests MemInfo. The private static parseMemInfo is called through reflection with a temporary
 * file and a set of field names, and its result is checked as the sum of those fields in bytes.
 * getTotalMemory is compared with the MemTotal line of the host's own /proc/meminfo, so the second
 * test needs a host that provides that file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MemInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The varargs names reach the reflected call as one String[], the target is null because the
     * method is static, and the boxed Long result is unboxed on return.
     */
    private static long parse(File file, String... names) throws Exception {
        Method m = MemInfo.class.getDeclaredMethod("parseMemInfo", String.class, String[].class);
        m.setAccessible(true);
        return (Long) m.invoke(null, file.getPath(), names);
    }

    @Test
    public void availableMemoryAddsFreeCachedAndBuffersInBytesAndSkipsSwapCached() throws Exception {
        File f = tmp.newFile("meminfo");
        FileOutputStream out = new FileOutputStream(f);
        // Values are in kB. SwapCached contains "Cached" as a substring, so the expected sum shows
        // that only the whole field name Cached is counted.
        out.write(("MemTotal:        3900000 kB\n"
                + "MemFree:          100000 kB\n"
                + "SwapCached:       555555 kB\n"
                + "Buffers:           20000 kB\n"
                + "Cached:           300000 kB\n"
                + "Active:           999999 kB\n").getBytes("US-ASCII"));
        out.close();
        // (100000 + 300000 + 20000) kB × 1024 = 430080000 bytes; SwapCached's 555555 and Active's
        // 999999 stay out.
        assertEquals((100000L + 300000L + 20000L) * 1024L, parse(f, "MemFree", "Cached", "Buffers"));
        // a field the file lacks counts as 0
        assertEquals(3900000L * 1024L, parse(f, "MemTotal", "Shmem"));
    }

    @Test
    public void totalMemoryIsTheDevicesMemTotal() throws Exception {
        long kb = -1;
        BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("MemTotal:")) {
                // Strips every non-digit, so "MemTotal:   16000000 kB" gives 16000000.
                kb = Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
        }
        in.close();
        assertTrue(kb > 0);
        // getTotalMemory must report the same kB figure multiplied by 1024, in bytes.
        assertEquals(kb * 1024L, MemInfo.getTotalMemory());
    }
}
