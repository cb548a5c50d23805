// Stand-in for Flutter's MethodChannel.Result, as a MethodCallHandler receives it.
package unnamed;

public interface MethodResult extends ChannelResult {
}
