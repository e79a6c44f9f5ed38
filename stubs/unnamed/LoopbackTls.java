// TLS for the loopback stand-ins (AdConfigServer, CategoryServer), which the app reaches over
// https. The key and its self-signed certificate for 127.0.0.1 are in the test resource
// loopback.p12; making the context also lets this JVM's HTTPS connections trust that certificate.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class LoopbackTls {
  private static final char[] PASSWORD = "loopback".toCharArray();
  private static SSLContext context;

  private LoopbackTls() {
  }

  static synchronized SSLContext context() throws IOException {
    if (context == null) {
      try (InputStream in = LoopbackTls.class.getResourceAsStream("/loopback.p12")) {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(in, PASSWORD);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
      } catch (GeneralSecurityException e) {
        throw new IOException(e);
      }
      HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
    return context;
  }
}
