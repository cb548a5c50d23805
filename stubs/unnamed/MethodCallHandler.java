// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
