// Stand-in for a plugin's request listener: told of each new Request.
package unnamed;

public interface RequestListener {
    void onRequest(Request request);
}
