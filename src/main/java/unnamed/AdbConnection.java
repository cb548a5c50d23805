package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The app's own ADB client over TCP port 5555: the CNXN/AUTH handshake with an RSA key kept in a
 * file, "shell:" commands, and a sync push of the bootstrap APK. The socket is made unconnected so
 * that a network can bind it before connect().
 */
public final class AdbConnection implements AutoCloseable {
    private static final int CNXN = 0x4e584e43;
    private static final int AUTH = 0x48545541;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int CLSE = 0x45534c43;
    private static final int WRTE = 0x45545257;
    private static final int VERSION = 0x01000000;
    private static final int MAX_PAYLOAD = 256 * 1024;
    private static final String BOOTSTRAP_PATH = "/data/local/tmp/dalvevex-r1/bootstrap.apk";
    /** DER prefix of a SHA-1 DigestInfo: ADB signs its 20-byte token as if it were that digest. */
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    public final Socket socket;
    private DataInputStream input;
    private OutputStream output;
    private int maxPayload = 4096;
    private int nextLocalId = 1;

    public AdbConnection() {
        socket = new Socket();
    }

    /** One ADB message: command, two arguments and the payload. */
    private static final class Packet {
        int command;
        int arg0;
        int arg1;
        byte[] data;
    }

    public void connect(File keyFile, String host) throws IOException, GeneralSecurityException {
        try {
            socket.connect(new InetSocketAddress(host, 5555), 10000);
        } catch (IOException e) {
            throw new IOException("E_ADB_CONNECT", e);
        }
        socket.setTcpNoDelay(true);
        input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        output = socket.getOutputStream();
        RSAPrivateCrtKey key = loadOrCreateKey(keyFile);
        send(CNXN, VERSION, MAX_PAYLOAD, "host::\0".getBytes(StandardCharsets.UTF_8));
        // The first token is answered with a signature; if the device does not know the key it
        // sends another token, answered with the public key for the device to accept.
        boolean signed = false;
        boolean keySent = false;
        // 30 s leaves time to accept the key on the device.
        long deadline = System.nanoTime() + 30000L * 1000000L;
        while (true) {
            Packet packet = read(deadline);
            if (packet.command == CNXN) {
                maxPayload = Math.min(MAX_PAYLOAD, packet.arg1);
                return;
            }
            if (packet.command != AUTH || packet.arg0 != 1) throw new IOException("E_ADB_PROTOCOL");
            if (!signed) {
                Signature signature = Signature.getInstance("NONEwithRSA");
                signature.initSign(key);
                signature.update(SHA1_DIGEST_INFO);
                signature.update(packet.data);
                send(AUTH, 2, 0, signature.sign());
                signed = true;
            } else if (!keySent) {
                send(AUTH, 3, 0, (publicKeyText(key) + "\0").getBytes(StandardCharsets.UTF_8));
                keySent = true;
            } else {
                throw new IOException("E_ADB_AUTH");
            }
        }
    }

    /** Runs the command, feeding listener each piece of output as text; returns all of it. */
    public String shell(String command, int timeoutMs, Function1 listener) throws IOException {
        long deadline = System.nanoTime() + timeoutMs * 1000000L;
        int localId = nextLocalId++;
        open(localId, "shell:" + command, deadline);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        ByteBuffer undecoded = ByteBuffer.allocate(0);
        while (true) {
            Packet packet = awaitStream(localId, deadline);
            if (packet.command == CLSE) break;
            if (packet.command != WRTE) continue;
            all.write(packet.data, 0, packet.data.length);
            if (listener != null) {
                // Bytes of a character split between messages wait for the rest of it.
                ByteBuffer bytes = ByteBuffer.allocate(undecoded.remaining() + packet.data.length);
                bytes.put(undecoded).put(packet.data).flip();
                CharBuffer chars = CharBuffer.allocate(bytes.remaining());
                decoder.decode(bytes, chars, false);
                undecoded = bytes;
                if (chars.position() > 0) listener.invoke(chars.flip().toString());
            }
        }
        return new String(all.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Sends apk with the sync protocol to BOOTSTRAP_PATH, telling listener (sent, total). */
    public void pushBootstrap(File apk, Function2 listener) throws IOException {
        long total = apk.length();
        int localId = nextLocalId++;
        int remoteId = open(localId, "sync:", deadline());
        ByteArrayOutputStream inbox = new ByteArrayOutputStream();
        byte[] target = (BOOTSTRAP_PATH + ",33188").getBytes(StandardCharsets.UTF_8);
        writeStream(localId, remoteId, concat(syncHeader("SEND", target.length), target), inbox);
        long sent = 0;
        try (InputStream in = new FileInputStream(apk)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                byte[] chunk = new byte[8 + read];
                System.arraycopy(syncHeader("DATA", read), 0, chunk, 0, 8);
                System.arraycopy(buffer, 0, chunk, 8, read);
                writeStream(localId, remoteId, chunk, inbox);
                sent += read;
                if (listener != null) listener.invoke(sent, total);
            }
        }
        writeStream(localId, remoteId, syncHeader("DONE", (int) (System.currentTimeMillis() / 1000)), inbox);
        while (inbox.size() < 8) {
            Packet packet = awaitStream(localId, deadline());
            if (packet.command == CLSE) throw new IOException("E_ADB_PUSH");
            if (packet.command == WRTE) inbox.write(packet.data, 0, packet.data.length);
        }
        if (!"OKAY".equals(new String(inbox.toByteArray(), 0, 4, StandardCharsets.US_ASCII))) {
            throw new IOException("E_ADB_PUSH");
        }
        writeStream(localId, remoteId, syncHeader("QUIT", 0), inbox);
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static long deadline() {
        return System.nanoTime() + 30000L * 1000000L;
    }

    /** Opens a stream with the given local id to the service; returns the device's id for it. */
    private int open(int localId, String service, long deadline) throws IOException {
        send(OPEN, localId, 0, (service + "\0").getBytes(StandardCharsets.UTF_8));
        while (true) {
            Packet packet = awaitStream(localId, deadline);
            if (packet.command == OKAY) return packet.arg0;
            if (packet.command == CLSE) throw new IOException("E_ADB_OPEN");
        }
    }

    /** Writes data to the stream in messages the device accepts, each waiting for its OKAY. */
    private void writeStream(int localId, int remoteId, byte[] data, ByteArrayOutputStream inbox) throws IOException {
        for (int offset = 0; offset < data.length; offset += maxPayload) {
            byte[] part = new byte[Math.min(maxPayload, data.length - offset)];
            System.arraycopy(data, offset, part, 0, part.length);
            send(WRTE, localId, remoteId, part);
            while (true) {
                Packet packet = awaitStream(localId, deadline());
                if (packet.command == OKAY) break;
                if (packet.command == CLSE) throw new IOException("E_ADB_PUSH");
                if (packet.command == WRTE) inbox.write(packet.data, 0, packet.data.length);
            }
        }
    }

    /** The next message for the local stream; data it carries is acknowledged at once. */
    private Packet awaitStream(int localId, long deadline) throws IOException {
        while (true) {
            Packet packet = read(deadline);
            if (packet.arg1 != localId) continue;
            if (packet.command == WRTE) send(OKAY, localId, packet.arg0, new byte[0]);
            return packet;
        }
    }

    private void send(int command, int arg0, int arg1, byte[] data) throws IOException {
        int checksum = 0;
        for (byte b : data) checksum += b & 0xff;
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum)
                .putInt(~command).put(data);
        output.write(message.array());
        output.flush();
    }

    private Packet read(long deadline) throws IOException {
        try {
            long remaining = (deadline - System.nanoTime()) / 1000000L;
            if (remaining <= 0) throw new SocketTimeoutException();
            socket.setSoTimeout((int) Math.min(remaining, Integer.MAX_VALUE));
            byte[] header = new byte[24];
            input.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            Packet packet = new Packet();
            packet.command = fields.getInt();
            packet.arg0 = fields.getInt();
            packet.arg1 = fields.getInt();
            int length = fields.getInt();
            fields.getInt();
            if (fields.getInt() != ~packet.command || length < 0 || length > MAX_PAYLOAD) {
                throw new IOException("E_ADB_PROTOCOL");
            }
            packet.data = new byte[length];
            input.readFully(packet.data);
            return packet;
        } catch (SocketTimeoutException e) {
            throw new IOException("E_ADB_TIMEOUT", e);
        }
    }

    private static byte[] syncHeader(String id, int value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .put(id.getBytes(StandardCharsets.US_ASCII)).putInt(value).array();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** The RSA key in keyFile (PKCS#8, PEM), made and saved on first use. */
    private static RSAPrivateCrtKey loadOrCreateKey(File keyFile) throws IOException, GeneralSecurityException {
        if (!keyFile.isFile()) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            byte[] encoded = generator.generateKeyPair().getPrivate().getEncoded();
            try (FileOutputStream out = new FileOutputStream(keyFile)) {
                out.write(("-----BEGIN PRIVATE KEY-----\n"
                        + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(encoded)
                        + "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));
            }
        }
        String pem = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "");
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
    }

    /**
     * The public key as adbd reads it: base64 of the little-endian struct {word count, -1/n[0]
     * mod 2^32, n, R^2 mod n, exponent} for a 2048-bit modulus, then a name.
     */
    private static String publicKeyText(RSAPrivateCrtKey key) {
        BigInteger modulus = key.getModulus();
        BigInteger word = BigInteger.ONE.shiftLeft(32);
        ByteBuffer struct = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        struct.putInt(64);
        struct.putInt(modulus.mod(word).modInverse(word).negate().mod(word).intValue());
        BigInteger rr = BigInteger.ONE.shiftLeft(4096).mod(modulus);
        for (int i = 0; i < 64; i++) struct.putInt(modulus.shiftRight(32 * i).intValue());
        for (int i = 0; i < 64; i++) struct.putInt(rr.shiftRight(32 * i).intValue());
        struct.putInt(key.getPublicExponent().intValue());
        return Base64.getEncoder().encodeToString(struct.array()) + " dalvevex@android";
    }
}
