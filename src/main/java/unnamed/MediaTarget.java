/*
 * Immutable value saying where a media request should go; every field is set once in the
 * constructor and only read afterwards.
 */
package unnamed;

/**
 * Where a media request goes: the URL to view, the app to try first, the search query for
 * MEDIA_PLAY_FROM_SEARCH (null to skip it) and whether the URL is a single video.
 */
public final class MediaTarget {
    public final String url;
    public final String packageName;
    public final String query;
    public final boolean isVideo;

    public MediaTarget(String url, String packageName, String query, boolean isVideo) {
        this.url = url;
        this.packageName = packageName;
        this.query = query;
        this.isVideo = isVideo;
    }
}
