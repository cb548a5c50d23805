// Stand-in for the webview plugin's Pigeon callback that receives the reply to a pigeon_newInstance message.
package unnamed;

public interface ReplyHandler {
    void reply(WrappedReply reply);
}
