// Stand-in for Flutter's MethodCall as handed to a MethodCallHandler.
package unnamed;

public final class MethodCall extends ChannelCall {
    public MethodCall(String method, Object arguments) {
        super(method, arguments);
    }
}
