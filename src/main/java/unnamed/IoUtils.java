/*
 * Stream and resource helpers: copying in 4096-byte chunks, reading a whole stream into memory,
 * writing strings or bytes while skipping null input, and closing cursors or streams while
 * ignoring errors. None of these methods closes the streams passed to it.
 */
package unnamed;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    /**
     * Returns the byte count, or -1 when it exceeds Integer.MAX_VALUE; the data is copied either
     * way.
     */
    public static int copyStream(InputStream is, OutputStream os) throws IOException {
        long count = copyStreamLong(is, os);
        if (count > Integer.MAX_VALUE) {
            return -1;
        } else {
            return (int) count;
        }
    }

    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor == null) {
            return;
        }

        try {
            cursor.close();
        } catch (Exception e) {
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * Encodes with the platform default charset; writeStringWithCharset falls back to this when
     * charset is null.
     */
    public static void writeString(String string, OutputStream output) throws IOException {
        if (string == null)
            return;
        output.write(string.getBytes());
    }

    public static void writeStringWithCharset(String string,
                                              OutputStream output,
                                              String charset) throws IOException {
        if (string == null)
            return;
        if (charset == null) {
            writeString(string, output);
        } else {
            output.write(string.getBytes(charset));
        }
    }

    public static void writeBytes(byte[] bytes, OutputStream output) throws IOException {
        if (bytes == null)
            return;
        output.write(bytes);
    }

    /**
     * Buffers the whole stream in memory until end of input; the count from copyStream is not
     * used.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copyStream(inputStream, outputStream);
        return outputStream.toByteArray();
    }

    public static long copyStreamLong(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n;
        // Loops until read reports end of stream with -1, writing only the n bytes actually read
        // each time.
        while (-1 != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
