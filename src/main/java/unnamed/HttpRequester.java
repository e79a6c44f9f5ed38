package unnamed;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * HttpClient with a given timeout, plus POST of an entity (the category service's calls).
 */
public class HttpRequester extends HttpClient {

    public HttpRequester(Context context, int timeoutSeconds) {
        this(context, timeoutSeconds, true);
    }

    /**
     * useCaches lets GETs use the installed HTTP response cache.
     */
    public HttpRequester(Context context, int timeoutSeconds, boolean useCaches) {
        super(context, timeoutSeconds, useCaches);
    }

    /**
     * GET, as HttpClient.fetch.
     */
    public String request(String url, List<NameValuePair> params, boolean gzip, int[] status) {
        return fetch(url, params, gzip, status);
    }

    /**
     * POSTs the entity's bytes with its content type and any extra headers (may be null); the body
     * of a 2xx answer as text, else null.
     */
    public String postEntity(String url, HttpEntity entity, boolean gzip, Map<String, String> headers,
            int[] status) {
        clearStatus(status);
        HttpURLConnection conn = null;
        try {
            conn = open(url, gzip, headers, false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            Header contentType = entity.getContentType();
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType.getValue());
            }
            long length = entity.getContentLength();
            if (length >= 0 && length <= Integer.MAX_VALUE) {
                conn.setFixedLengthStreamingMode((int) length);
            }
            OutputStream os = conn.getOutputStream();
            try {
                entity.writeTo(os);
            } finally {
                IoUtils.closeQuietly(os);
            }
            return readText(conn, status);
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
