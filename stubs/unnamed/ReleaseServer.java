// Stand-in for the release server (https://firmware.example/..., https://releases.example/...): an
// HTTPS server on 127.0.0.1 that the JVM reaches as its https.proxyHost/https.proxyPort. It answers
// CONNECT, then serves each GET with the file of the path's last segment from a folder (latest.json
// and the files it names), or 404. Its certificate for both hosts is made at run time with the JDK's
// keytool and trusted through javax.net.ssl.trustStore.
package unnamed;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class ReleaseServer implements Closeable {
    private static final String PASSWORD = "changeit";

    public final File folder;
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    private final SSLContext tls;

    public ReleaseServer(File folder) throws Exception {
        this.folder = folder;
        File keyStoreFile = keyStore();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread exchange = new Thread(() -> serve(socket), "release-server-exchange");
                    exchange.setDaemon(true);
                    exchange.start();
                } catch (IOException ignored) {
                }
            }
        }, "release-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * The server's key store, made once per JVM beside the trust store that javax.net.ssl.trustStore
     * names (the JVM reads that setting once, when TLS is first used).
     */
    private static synchronized File keyStore() throws IOException, InterruptedException {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (trustStore != null && new File(new File(trustStore).getParentFile(), "server.p12").isFile()) {
            return new File(new File(trustStore).getParentFile(), "server.p12");
        }
        File directory = Files.createTempDirectory("release-server").toFile();
        File server = new File(directory, "server.p12");
        File certificate = new File(directory, "server.cer");
        File trust = new File(directory, "trust.p12");
        keytool("-genkeypair", "-alias", "release", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=firmware.example", "-ext", "SAN=dns:firmware.example,dns:releases.example",
                "-keystore", server.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "release", "-keystore", server.getPath(), "-storepass", PASSWORD,
                "-file", certificate.getPath());
        keytool("-importcert", "-noprompt", "-alias", "release", "-file", certificate.getPath(),
                "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    private static void keytool(String... arguments) throws IOException, InterruptedException {
        String[] command = new String[arguments.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String[] connect = readHead(s.getInputStream()).split(" ");
            OutputStream plain = s.getOutputStream();
            if (!connect[0].equals("CONNECT")) {
                plain.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            plain.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            plain.flush();
            // Unlike a real CONNECT proxy, this ignores the host that CONNECT names and relays
            // nothing: TLS ends here with this server's own certificate, and only one request per
            // connection is answered.
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, null, true)) {
                String path = readHead(secure.getInputStream()).split(" ")[1];
                // Only the path's last segment picks the file, whatever the host, so both release
                // hosts share one folder.
                File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
                OutputStream out = secure.getOutputStream();
                if (!file.isFile()) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } else {
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                            + file.length() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    Files.copy(file.toPath(), out);
                }
                out.flush();
            }
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    /** Reads a request head byte by byte up to its blank line; returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String text = head.toString(StandardCharsets.US_ASCII);
            if (text.endsWith("\r\n\r\n")) return text.substring(0, text.indexOf("\r\n"));
        }
        throw new IOException("request ended early");
    }
}
