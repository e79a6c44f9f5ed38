package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import org.apache.http.NameValuePair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Blocking HTTP over HttpURLConnection; call it off the main thread. Query parameters (may be null)
 * are appended to the URL. A status array, when given, receives the response code in status[0], or
 * 0 when no response came. Only 2xx responses give a body, a file or a bitmap.
 */
public class HttpClient {

    private static final int DEFAULT_TIMEOUT_SECONDS = 15;

    private final int timeoutMillis;
    private final boolean useCaches;
    private final String userAgent;

    public HttpClient(Context context) {
        this(context, DEFAULT_TIMEOUT_SECONDS, true);
    }

    /**
     * timeoutSeconds bounds both the connect and each read; useCaches lets GETs use the installed
     * HTTP response cache.
     */
    protected HttpClient(Context context, int timeoutSeconds, boolean useCaches) {
        this.timeoutMillis = timeoutSeconds * 1000;
        this.useCaches = useCaches;
        this.userAgent = context.getPackageName() + "/"
                + MarketUtils.getVersionName(context, context.getPackageName());
    }

    public String get(String url, List<NameValuePair> params) {
        return fetch(url, params, false, null);
    }

    /**
     * GET; the body of a 2xx answer as text, null for any other status (304 Not Modified
     * included) or a failure. gzip asks for a compressed answer.
     */
    public String fetch(String url, List<NameValuePair> params, boolean gzip, int[] status) {
        clearStatus(status);
        HttpURLConnection conn = null;
        try {
            conn = open(withQuery(url, params), gzip, null, useCaches);
            return readText(conn, status);
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean download(String url, List<NameValuePair> params, File file) {
        return downloadToFile(url, params, file, 0);
    }

    /**
     * Saves the body into file, creating its folder. On any failure the file is removed and false
     * returned. flags are the bitmap request's decode flags; the bytes are stored as they come.
     */
    public boolean downloadToFile(String url, List<NameValuePair> params, File file, int flags) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        boolean ok = false;
        try {
            conn = open(withQuery(url, params), false, null, useCaches);
            InputStream in = openBody(conn, null);
            if (in != null) {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                os = new FileOutputStream(file);
                IoUtils.copyStream(in, os);
                os.close();
                os = null;
                ok = true;
            }
        } catch (IOException e) {
            ok = false;
        } finally {
            IoUtils.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
            if (!ok) {
                file.delete();
            }
        }
        return ok;
    }

    /**
     * Downloads and decodes an image without a file. useCaches lets the HTTP cache keep it;
     * density above 0 is the image's density, scaled to the screen's.
     */
    public Bitmap downloadBitmap(String url, List<NameValuePair> params, boolean useCaches, int density) {
        HttpURLConnection conn = null;
        try {
            conn = open(withQuery(url, params), false, null, useCaches);
            InputStream in = openBody(conn, null);
            if (in == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (density > 0) {
                options.inDensity = density;
                options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The address without its query and fragment, e.g. "http://a.example/s?q=&x=1" gives
     * "http://a.example/s".
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    protected static String withQuery(String url, List<NameValuePair> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char last = url.charAt(url.length() - 1);
        if (url.indexOf('?') < 0) {
            sb.append('?');
        } else if (last != '?' && last != '&') {
            sb.append('&');
        }
        boolean first = true;
        for (NameValuePair pair : params) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    protected HttpURLConnection open(String url, boolean gzip, Map<String, String> headers, boolean caches)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        conn.setUseCaches(caches);
        conn.setRequestProperty("User-Agent", userAgent);
        if (gzip) {
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    /**
     * Sends the request, stores the status and returns the (decompressed) body of a 2xx answer,
     * else null.
     */
    protected static InputStream openBody(HttpURLConnection conn, int[] status) throws IOException {
        int code = conn.getResponseCode();
        if (status != null && status.length > 0) {
            status[0] = Math.max(code, 0);
        }
        if (code < 200 || code >= 300) {
            return null;
        }
        InputStream in = new BufferedInputStream(conn.getInputStream());
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        return in;
    }

    protected static void clearStatus(int[] status) {
        if (status != null && status.length > 0) {
            status[0] = 0;
        }
    }

    protected static String readText(HttpURLConnection conn, int[] status) throws IOException {
        InputStream in = openBody(conn, status);
        if (in == null) {
            return null;
        }
        try {
            return new String(IoUtils.readBytes(in), charsetOf(conn.getContentType()));
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
