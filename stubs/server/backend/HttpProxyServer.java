// Part of the backend stand-in (the app's server can't be had here): a small HTTP/1.1 server on
// 127.0.0.1 that the app reaches as its HTTP and HTTPS proxy, so the app's fixed URLs stay as they
// are. Plain requests arrive with their full URL; a CONNECT is answered and the tunnel is opened
// with a certificate made for the app's hosts. Each request is handed to Backend.
package backend;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyServer implements Closeable {
    private static final String HOSTS = "dns:www.rebate.example,dns:api.example,dns:www.shop.example,"
            + "dns:www.app-api.example,dns:www.api.example,dns:www.goods-app.example,dns:www.appserver.example";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Backend backend;
    private final KeyStore keyStore;
    private final SSLContext serverContext;

    public HttpProxyServer(Backend backend, int port) throws Exception {
        this.backend = backend;
        this.keyStore = keyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "backend-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public Backend backend() {
        return backend;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Trusts this server's certificate, for the client side of a run. */
    public SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", keyStore.getCertificate("backend"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    private static KeyStore keyStore() throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "bc-backend.p12");
        if (!file.exists()) {
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stand-in", "-ext", "SAN=" + HOSTS,
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD))
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.submit(() -> serve(socket, "http"));
            } catch (IOException | RuntimeException e) {
                return;
            }
        }
    }

    private void serve(Socket socket, String scheme) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            OutputStream out = s.getOutputStream();
            if (parts[0].equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // A proxy that follows the HTTP CONNECT rules would pass the tunnel's bytes on to
                // the named host unread; this one ends TLS in its own process and answers what
                // comes through itself, so nothing sent through the tunnel reaches that host.
                SSLSocket tls = (SSLSocket) serverContext.getSocketFactory()
                        .createSocket(s, parts[1].split(":")[0], s.getPort(), true);
                tls.setUseClientMode(false);
                serve(tls, "https");
                return;
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int read = 0; read < body.length; ) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String target = parts[1].startsWith("/") ? scheme + "://" + headers.get("host") + parts[1] : parts[1];
            Map<String, String> params = new LinkedHashMap<>();
            int q = target.indexOf('?');
            if (q >= 0) {
                decode(target.substring(q + 1), params);
            }
            decode(new String(body, StandardCharsets.UTF_8), params);
            Backend.Reply reply = backend.handle(target, params);
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + reply.status + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
                    + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away; nothing to answer
        }
    }

    private static void decode(String query, Map<String, String> into) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c == '\n') {
                return line.toString("ISO-8859-1").replace("\r", "");
            }
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    @Override
    public void close() throws IOException {
        server.close();
        pool.shutdownNow();
    }
}
