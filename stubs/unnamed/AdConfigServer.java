// Stand-in for the ad-config server (https://i.adconfig.example/adscfg, read by ConfigFetchThread).
// A tiny HTTPS server (LoopbackTls) on the loopback interface, started only by tests, that answers
// every request with a config that turns ads off. Point the app at it with the system property
// launcher.adconfig.host = getHost().
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AdConfigServer implements Runnable {
  /** Ads off: no charging-screen ads, no ad cache, no fat keys, no refill hours, daily caps 0. */
  public static final String ADS_OFF = "{\"global\":{\"chargeEnable\":false,\"fbcache\":false,"
      + "\"fkc\":0,\"fks\":[],\"cache_strategy\":{\"network\":0,\"schedule\":[]}},"
      + "\"menu_open\":{\"max\":0},\"search_widget_index\":{\"max\":0},"
      + "\"boost_widget_click\":{\"max\":0},\"charge_page_index\":{\"max\":0}}";

  private final ServerSocket socket;

  private AdConfigServer() throws IOException {
    socket = LoopbackTls.context().getServerSocketFactory().createServerSocket(0, 8, InetAddress.getLoopbackAddress());
  }

  public static AdConfigServer start() throws IOException {
    AdConfigServer server = new AdConfigServer();
    Thread thread = new Thread(server, "AdConfigServer");
    thread.setDaemon(true);
    thread.start();
    return server;
  }

  /** host:port, the value for launcher.adconfig.host. */
  public String getHost() {
    return "127.0.0.1:" + socket.getLocalPort();
  }

  public void stop() throws IOException {
    socket.close();
  }

  @Override public void run() {
    while (!socket.isClosed()) {
      try (Socket client = socket.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
          // request line and headers are not needed
        }
        byte[] body = ADS_OFF.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
      } catch (IOException e) {
        // closed by stop(), or the client went away
      }
    }
  }
}
