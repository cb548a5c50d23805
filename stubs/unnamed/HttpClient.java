// Stand-in for OkHttp's OkHttpClient and its Builder: holds the cache it is built with.
package unnamed;

public final class HttpClient {
    public final HttpCache cache;

    public HttpClient(Builder builder) {
        this.cache = builder.cache;
    }

    public static final class Builder {
        public HttpCache cache;
    }
}
