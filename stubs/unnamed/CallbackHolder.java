// Stand-in for the plugin object a caller hands in with its two callbacks.
package unnamed;

public interface CallbackHolder {
    Object primaryCallback();

    Object fallbackCallback();
}
