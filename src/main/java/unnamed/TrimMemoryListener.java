package unnamed;

/**
 * A listener for memory trim events.
 */
public interface TrimMemoryListener {
    /**
     * Receives the trim level as an int; no range is enforced here.
     */
    void onTrimMemory(int level);
}
