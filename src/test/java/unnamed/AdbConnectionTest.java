/*
 * Exercises AdbConnection against an R1Device opened once for the whole class on the local host:
 * the key handshake, streamed shell output and a file push. Each test gets a fresh
 * TemporaryFolder, so it starts without a key file, while the device and its authorizedKeys
 * persist across tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdbConnectionTest {
    private static R1Device device;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startDevice() throws Exception {
        device = new R1Device();
    }

    @AfterClass
    public static void stopDevice() throws Exception {
        device.close();
    }

    private AdbConnection connect(File key) throws Exception {
        AdbConnection session = new AdbConnection();
        session.connect(key, "127.0.0.1");
        return session;
    }

    @Test
    public void handshakeMakesKeyThenSignsWithIt() throws Exception {
        File key = new File(folder.getRoot(), "key");
        // Keys may already be known from earlier tests, so the check counts the growth rather than
        // an absolute size.
        int known = device.authorizedKeys.size();
        try (AdbConnection first = connect(key)) {
            assertTrue(key.isFile());
            assertEquals(known + 1, device.authorizedKeys.size());
            // Only the first eight characters are compared; the rest of the id output is not
            // checked.
            assertEquals("uid=2000", first.shell("id", 5000, null).substring(0, 8));
        }
        // The kept key signs the device's token, so no new key is offered.
        try (AdbConnection second = connect(key)) {
            assertEquals("22\n", second.shell("getprop ro.build.version.sdk", 5000, null));
        }
        assertEquals(known + 1, device.authorizedKeys.size());
    }

    @Test
    public void shellFeedsListenerAsOutputArrives() throws Exception {
        // Over 4096 bytes arrive in several messages, one of them splitting a two-byte character.
        String text = "x" + "é".repeat(3000);
        List<Object> pieces = new ArrayList<>();
        try (AdbConnection session = connect(new File(folder.getRoot(), "key"))) {
            String output = session.shell("echo " + text, 5000, piece -> pieces.add(piece));
            assertEquals(text + "\n", output);
            assertTrue(pieces.size() > 1);
            // Joining the pieces must give the whole output, so the listener sees every byte once,
            // decoded across the split.
            assertEquals(output, String.join("", (List) pieces));
        }
    }

    @Test
    public void pushArrivesByteForByte() throws Exception {
        byte[] apk = new byte[300_000];
        // A fixed seed makes the 300,000 bytes the same on every run.
        new Random(1).nextBytes(apk);
        File file = folder.newFile("bootstrap.apk");
        Files.write(file.toPath(), apk);
        List<Object> sent = new ArrayList<>();
        try (AdbConnection session = connect(new File(folder.getRoot(), "key"))) {
            session.pushBootstrap(file, (done, total) -> sent.add(done + "/" + total));
            assertArrayEquals(apk, device.files.get("/data/local/tmp/dalvevex-r1/bootstrap.apk"));
            // The last progress report has done equal to total.
            assertEquals("300000/300000", sent.get(sent.size() - 1));
            // The session stays usable after the sync service ends.
            assertEquals("armeabi-v7a\n", session.shell("getprop ro.product.cpu.abi", 5000, null));
        }
    }
}
