// Stand-in for Kotlin's file and stream text helpers (FilesKt.readText, writing a string's bytes).
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

public final class JsonFiles {
    private JsonFiles() {
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Encodings.UTF_8);
    }

    public static void write(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }
}
