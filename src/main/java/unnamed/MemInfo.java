/*
 * Reads memory figures from /proc/meminfo and returns them in bytes. parseMemInfo reads up to 1024
 * bytes into a shared static buffer, checks the start of each line for the wanted field names and
 * sums their values. getTotalMemory keeps its first result for later calls.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;
import java.io.FileInputStream;

public class MemInfo {
    private static byte[] buffer = new byte[1024];
    private static long cachedTotalMemory = -1L;

    public static long getTotalMemory() {
        // Any result of zero or more is kept, including 0 from a failed read.
        if (cachedTotalMemory < 0L) {
            cachedTotalMemory = parseMemInfo("/proc/meminfo",
                    new String[] { "MemTotal" });
        }
        return cachedTotalMemory;
    }

    public static long getAvailableMemory(Context context) {
        // Sums free memory, page cache and buffers in bytes.
        return parseMemInfo("/proc/meminfo",
                new String[] { "MemFree", "Cached", "Buffers" });
    }

    private static long parseMemInfo(String fileName, String[] itemNames) {
        long result[] = new long[itemNames.length];
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fileName);
            // A single read fills at most the 1024-byte buffer; fields beyond what it returns are
            // not found and count as 0.
            int valueLength = fin.read(buffer);
            int numFound = 0;
            // Matching is tried only at line starts: after each check the index skips to the
            // newline and the loop's i++ steps past it. The scan stops once as many matches as
            // names have been found.
            for (int i = 0; i < valueLength && numFound != itemNames.length;
                    i++) {
                for (int j = 0; j < itemNames.length; j++) {
                    if (matchesAt(buffer, valueLength, i, itemNames[j])) {
                        i += itemNames[j].length();
                        // Example: the line MemTotal: 2048 kB parses to 2048 * 1024 = 2097152
                        // bytes.
                        result[j] = parseKilobytes(buffer, valueLength, i);
                        numFound++;
                        break;
                    }
                }
                while (i < valueLength && buffer[i] != '\n') i++;
            }
        } catch (Throwable th) {
            // ignore
        } finally {
            IoUtils.closeQuietly((Closeable) fin);
        }
        long allSizes = 0;
        for (int i = 0; i < itemNames.length; i++) {
            allSizes += result[i];
        }
        return allSizes;
    }

    private static long parseKilobytes(byte buffer[], int valueLength, int index) {
        while (index < valueLength && buffer[index] != '\n') {
            byte ch = buffer[index];
            if (ch >= '0' && ch <= '9') {
                int endIndex = index + 1;
                while (endIndex < valueLength && buffer[endIndex] >= '0' && buffer[endIndex] <= '9') {
                    endIndex++;
                }
                String sz = new String(buffer, 0, index, endIndex - index);
                return Long.parseLong(sz) * 1024;
            }
            index++;
        }
        return 0;
    }

    private static boolean matchesAt(byte buffer[], int valueLength, int index, String phrase) {
        boolean target = false;
        int N = phrase.length();
        // A match needs at least one more byte of read data after the phrase.
        if (index+N < valueLength) {
            for (int i=0; i<N; i++) {
                if (buffer[index+i] != phrase.charAt(i)) {
                    return target;
                }
            }
            target = true;
        }
        return target;
    }
}
