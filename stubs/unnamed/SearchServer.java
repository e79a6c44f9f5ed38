// Stand-in for the search server (https://i.searchservice.example, read by SearchHelper and
// SuggestionFetcher). A tiny HTTP server on the loopback interface, started only by tests, that
// serves the engine list from its own data and answers suggestion queries from its own word list.
// Point the app at it with the system property launcher.search.server = getBaseUrl().
//   GET /se?...            the engine list: a JSON array of {id, name, icon, url, js, is_default,
//                          auto_suggestion_url}; url and auto_suggestion_url point back here
//   GET /suggest?q=QUERY   a JSON array of the words that start with QUERY (case ignored)
//   GET /search?q=QUERY    a small HTML result page
//   GET /icon.png          the engines' icon
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchServer implements Runnable {
  /** Words the suggestions are taken from. */
  public static final String[] WORDS = {
      "weather", "weather today", "weather tomorrow", "web mail", "wikipedia",
      "calculator", "calendar", "camera", "news", "news today", "maps", "music", "translate"};

  /** At most this many suggestions per query. */
  public static final int MAX_SUGGESTIONS = 5;

  /** A 1x1 PNG, the icon of every engine. */
  private static final byte[] ICON = {
      (byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a, 0, 0, 0, 0x0d, 'I', 'H', 'D', 'R',
      0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1f, 0x15, (byte) 0xc4, (byte) 0x89, 0, 0, 0,
      0x0d, 'I', 'D', 'A', 'T', 0x78, (byte) 0x9c, 0x63, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0,
      (byte) 0xf0, 0x1f, 0, 0x05, 0, 0x01, (byte) 0xff, (byte) 0x89, (byte) 0x99, 0x3d, 0x1d,
      0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', 0x60, (byte) 0x82};

  private final ServerSocket socket;
  private volatile int engineRequests;

  private SearchServer() throws IOException {
    socket = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
  }

  public static SearchServer start() throws IOException {
    SearchServer server = new SearchServer();
    Thread thread = new Thread(server, "SearchServer");
    thread.setDaemon(true);
    thread.start();
    return server;
  }

  /** scheme://host:port, the value for launcher.search.server. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + socket.getLocalPort();
  }

  /** How many times the engine list was asked for. */
  public int getEngineRequestCount() {
    return engineRequests;
  }

  public void stop() throws IOException {
    socket.close();
  }

  /** The engine list this server hands out: "Local" (the default) and "Local news". */
  public String engines() {
    String base = getBaseUrl();
    return "[" + engine(1, "Local", base + "/search?q=%s", true) + ","
        + engine(2, "Local news", base + "/search?topic=news&q=%s", false) + "]";
  }

  private String engine(int id, String name, String url, boolean isDefault) {
    return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"icon\":\"" + getBaseUrl() + "/icon.png\","
        + "\"url\":\"" + url + "\",\"js\":\"\",\"is_default\":" + isDefault + ","
        + "\"auto_suggestion_url\":\"" + getBaseUrl() + "/suggest?q=%s\"}";
  }

  /** The suggestion answer for a query: the words starting with it, as a JSON array. */
  public static String suggestions(String query) {
    String prefix = query.toLowerCase(Locale.ROOT);
    List<String> found = new ArrayList<String>();
    for (String word : WORDS) {
      if (found.size() < MAX_SUGGESTIONS && !prefix.isEmpty() && word.startsWith(prefix)) {
        found.add(word);
      }
    }
    StringBuilder sb = new StringBuilder("[");
    for (int i = 0; i < found.size(); i++) {
      sb.append(i == 0 ? "" : ",").append('"').append(found.get(i)).append('"');
    }
    return sb.append(']').toString();
  }

  @Override public void run() {
    while (!socket.isClosed()) {
      try (Socket client = socket.accept()) {
        BufferedReader in = new BufferedReader(
            new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
          // headers are not needed
        }
        if (requestLine == null) {
          continue;
        }
        String target = requestLine.split(" ")[1];
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
        OutputStream out = client.getOutputStream();
        if (path.equals("/se")) {
          engineRequests++;
          answer(out, 200, "application/json", engines().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/suggest")) {
          answer(out, 200, "application/json",
              suggestions(param(query, "q")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/search")) {
          String page = "<html><body><h1>Results for " + param(query, "q").replace("<", "&lt;")
              + "</h1></body></html>";
          answer(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/icon.png")) {
          answer(out, 200, "image/png", ICON);
        } else {
          answer(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
      } catch (IOException e) {
        // closed by stop(), or the client went away
      }
    }
  }

  private static String param(String query, String name) throws UnsupportedEncodingException {
    for (String pair : query.split("&")) {
      if (pair.startsWith(name + "=")) {
        return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
      }
    }
    return "";
  }

  private static void answer(OutputStream out, int code, String type, byte[] body) throws IOException {
    out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
        + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
        .getBytes(StandardCharsets.US_ASCII));
    out.write(body);
    out.flush();
  }
}
