// Stand-in (stubs/) for the plugin's update site: an HTTPS server on 127.0.0.1:443. It answers
// /servermods/files with the file list given at start (a JSON array, newest last, sent on one
// line), and a listed downloadUrl with the file of that name beside the list.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateSite {
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void start(File list, File keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String listed = Files.readString(list.toPath()).replaceAll("[\r\n]", "");
            File download = new File(list.getAbsoluteFile().getParentFile(), path.substring(path.lastIndexOf('/') + 1));
            byte[] body = null;
            if (path.equals("/servermods/files")) body = listed.getBytes();
            else if (listed.contains(path) && download.isFile()) body = Files.readAllBytes(download.toPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }
}
