package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportsStatusAndKeepsNoFileForAFailedDownload() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                int code = path.equals("/cfg") ? 200 : path.equals("/same") ? 304 : 404;
                byte[] body = ("got " + ex.getRequestURI().getQuery()).getBytes("UTF-8");
                ex.sendResponseHeaders(code, code == 304 ? -1 : body.length);
                if (code != 304) {
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                }
                ex.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpClient client = new HttpClient(RuntimeEnvironment.getApplication());
            int[] status = new int[]{0};

            assertEquals("got a=1", client.fetch(base + "/cfg?a=1", null, true, status));
            assertEquals(200, status[0]);
            // 304: ConfigFetchThread keeps its cached configuration.
            assertNull(client.fetch(base + "/same", null, true, status));
            assertEquals(304, status[0]);

            File file = new File(tmp.getRoot(), "cache/ad/img");
            assertFalse(client.download(base + "/missing", null, file));
            assertFalse(file.exists());
            assertTrue(client.download(base + "/cfg?x=y", null, file));
            assertEquals(7, file.length());
        } finally {
            server.stop(0);
        }
    }
}
