// Stand-in for the Phicomm R1 speaker reached over ADB: an ADB peer on 127.0.0.1:5555 that takes the
// CNXN/AUTH handshake (a token signed by a key it has accepted, or a new public key, accepted as the
// user would), answers the plain shell commands the project sends (echo, getprop of the R1's
// manufacturer, SDK and ABI, id) and keeps files pushed with the sync protocol.
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class R1Device implements Closeable {
    private static final int CNXN = 0x4e584e43;
    private static final int AUTH = 0x48545541;
    private static final int OPEN = 0x4e45504f;
    private static final int OKAY = 0x59414b4f;
    private static final int CLSE = 0x45534c43;
    private static final int WRTE = 0x45545257;
    private static final int MAX_PAYLOAD = 4096;
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    /** Files pushed to the device, by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Public keys the device accepts signatures from; each key offered is added. */
    public final List<PublicKey> authorizedKeys = new CopyOnWriteArrayList<>();
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    private final ServerSocket server = new ServerSocket();
    private final SecureRandom random = new SecureRandom();

    public R1Device() throws IOException {
        properties.put("ro.product.manufacturer", "Phicomm");
        properties.put("ro.build.version.sdk", "22");
        properties.put("ro.product.cpu.abi", "armeabi-v7a");
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 5555));
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket), "r1-device-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException ignored) {
                }
            }
        }, "r1-device");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private static final class Packet {
        int command;
        int arg0;
        int arg1;
        byte[] data;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            Packet hello = read(in);
            if (hello.command != CNXN) return;
            int payload = Math.min(MAX_PAYLOAD, hello.arg1);
            byte[] token = new byte[20];
            random.nextBytes(token);
            send(out, AUTH, 1, 0, token);
            while (true) {
                Packet auth = read(in);
                if (auth.command != AUTH) return;
                if (auth.arg0 == 2 && signedByKnownKey(token, auth.data)) break;
                if (auth.arg0 == 3) {
                    authorizedKeys.add(parseKey(auth.data));
                    break;
                }
                random.nextBytes(token);
                send(out, AUTH, 1, 0, token);
            }
            send(out, CNXN, 0x01000000, MAX_PAYLOAD,
                    "device::ro.product.name=r1;ro.product.model=R1;ro.product.device=r1;\0".getBytes(StandardCharsets.UTF_8));
            int nextId = 1000;
            while (true) {
                Packet open = read(in);
                if (open.command != OPEN) continue;
                String service = new String(open.data, StandardCharsets.UTF_8).replace("\0", "");
                int id = nextId++;
                if (service.startsWith("shell:")) {
                    send(out, OKAY, id, open.arg0, new byte[0]);
                    byte[] output = answer(service.substring(6)).getBytes(StandardCharsets.UTF_8);
                    for (int offset = 0; offset < output.length; offset += payload) {
                        send(out, WRTE, id, open.arg0, Arrays.copyOfRange(output, offset, Math.min(output.length, offset + payload)));
                        if (read(in).command != OKAY) return;
                    }
                    send(out, CLSE, id, open.arg0, new byte[0]);
                } else if (service.equals("sync:")) {
                    send(out, OKAY, id, open.arg0, new byte[0]);
                    sync(in, out, id, open.arg0);
                } else {
                    send(out, CLSE, 0, open.arg0, new byte[0]);
                }
            }
        } catch (IOException | GeneralSecurityException ignored) {
            // The host went away or broke the protocol: the connection ends.
        }
    }

    /** SEND path,mode / DATA / DONE keeps the file; QUIT ends the service. */
    private void sync(DataInputStream in, OutputStream out, int id, int hostId) throws IOException {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        String path = null;
        while (true) {
            Packet packet = read(in);
            if (packet.command == CLSE) return;
            if (packet.command != WRTE) continue;
            send(out, OKAY, id, hostId, new byte[0]);
            received.write(packet.data);
            byte[] buffer = received.toByteArray();
            int offset = 0;
            while (buffer.length - offset >= 8) {
                String request = new String(buffer, offset, 4, StandardCharsets.US_ASCII);
                int length = ByteBuffer.wrap(buffer, offset + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                boolean carriesData = request.equals("SEND") || request.equals("DATA");
                if (carriesData && buffer.length - offset < 8 + length) break;
                if (request.equals("SEND")) {
                    String target = new String(buffer, offset + 8, length, StandardCharsets.UTF_8);
                    // The mode after the last comma is dropped and the bytes stay only in the
                    // files map, where adbd writes the file to storage with that mode; for example
                    // "/sdcard/a.txt,33188" is kept under "/sdcard/a.txt".
                    path = target.substring(0, target.lastIndexOf(','));
                    file.reset();
                } else if (request.equals("DATA")) {
                    file.write(buffer, offset + 8, length);
                } else if (request.equals("DONE")) {
                    // DONE's length field carries the file's modification time, which adbd applies
                    // to the written file and this stub ignores.
                    files.put(path, file.toByteArray());
                    send(out, WRTE, id, hostId, new byte[]{'O', 'K', 'A', 'Y', 0, 0, 0, 0});
                    if (read(in).command != OKAY) return;
                } else {
                    // Every other request ends the stream here, QUIT as in adbd, but also STAT,
                    // LIST and RECV, which adbd answers and keeps serving.
                    send(out, CLSE, id, hostId, new byte[0]);
                    return;
                }
                offset += carriesData ? 8 + length : 8;
            }
            received.reset();
            received.write(buffer, offset, buffer.length - offset);
        }
    }

    private boolean signedByKnownKey(byte[] token, byte[] signed) throws GeneralSecurityException {
        for (PublicKey key : authorizedKeys) {
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initVerify(key);
            signature.update(SHA1_DIGEST_INFO);
            signature.update(token);
            try {
                if (signature.verify(signed)) return true;
            } catch (GeneralSecurityException ignored) {
            }
        }
        return false;
    }

    /** adbd's key format: base64 of {word count, n0inv, n, rr, exponent}, little-endian, a name. */
    private static PublicKey parseKey(byte[] data) throws GeneralSecurityException {
        String text = new String(data, StandardCharsets.UTF_8).replace("\0", "").trim();
        ByteBuffer struct = ByteBuffer.wrap(Base64.getDecoder().decode(text.split(" ")[0])).order(ByteOrder.LITTLE_ENDIAN);
        int words = struct.getInt();
        struct.getInt();
        BigInteger modulus = BigInteger.ZERO;
        for (int i = 0; i < words; i++) {
            modulus = modulus.or(BigInteger.valueOf(struct.getInt() & 0xffffffffL).shiftLeft(32 * i));
        }
        struct.position(struct.position() + 4 * words);
        BigInteger exponent = BigInteger.valueOf(struct.getInt());
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int checksum = 0;
        for (byte b : data) checksum += b & 0xff;
        ByteBuffer message = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        message.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(checksum).putInt(~command).put(data);
        out.write(message.array());
        out.flush();
    }

    /** The next message; a wrong magic or checksum ends the connection as adbd does. */
    private static Packet read(DataInputStream in) throws IOException {
        byte[] header = new byte[24];
        in.readFully(header);
        ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        Packet packet = new Packet();
        packet.command = fields.getInt();
        packet.arg0 = fields.getInt();
        packet.arg1 = fields.getInt();
        int length = fields.getInt();
        int checksum = fields.getInt();
        if (fields.getInt() != ~packet.command || length < 0 || length > 256 * 1024) throw new IOException("bad message");
        packet.data = new byte[length];
        in.readFully(packet.data);
        for (byte b : packet.data) checksum -= b & 0xff;
        if (checksum != 0) throw new IOException("bad checksum");
        return packet;
    }

    /** echo, getprop and id, the commands the project sends; anything else is not found. */
    private String answer(String command) {
        String[] words = command.trim().split(" +");
        switch (words[0]) {
            case "echo":
                // Quotes and shell syntax come back as typed and runs of spaces collapse, where sh
                // would strip quotes and expand variables; for example echo 'a  b' answers 'a b'
                // with its quotes, where sh prints a  b.
                return String.join(" ", Arrays.copyOfRange(words, 1, words.length)) + "\n";
            case "getprop":
                // A bare getprop looks up the name getprop and gives an empty line, where the
                // device's getprop prints every property.
                return properties.getOrDefault(words[words.length - 1], "") + "\n";
            case "id":
                return "uid=2000(shell) gid=2000(shell) groups=1003(graphics),1004(input),1007(log),"
                        + "1011(adb),1015(sdcard_rw),1028(sdcard_r),3001(net_bt_admin),3002(net_bt),"
                        + "3003(inet),3006(net_bw_stats) context=u:r:shell:s0\n";
            default:
                return "/system/bin/sh: " + words[0] + ": not found\n";
        }
    }
}
