// Stand-in for Flutter's MethodChannel: a named channel on the binary messenger.
package unnamed;

public class AdbClient {
    public final AdbConfig messenger;
    public final String name;

    public AdbClient(AdbConfig messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, method, arguments, callback);
    }
}
