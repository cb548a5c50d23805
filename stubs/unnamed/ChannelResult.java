// Stand-in for Flutter's MethodChannel.Result, under the name the handlers cast to.
package unnamed;

public interface ChannelResult extends Result {
}
