// Stand-in for Pigeon's BasicMessageChannel.MessageHandler: an incoming message and its reply.
package unnamed;

public interface MessageReceiver {
    void onMessageReceived(Object message, ReplyCallback callback);
}
