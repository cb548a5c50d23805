// Stand-in for OkHttp's Cache: a directory and its size limit in bytes.
package unnamed;

import java.io.File;

public final class HttpCache {
    public final File directory;
    public final long maxSize;

    public HttpCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
