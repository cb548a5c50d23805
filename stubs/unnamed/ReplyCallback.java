// Stand-in for Pigeon's BasicMessageChannel.Reply: the answer to an incoming message.
package unnamed;

public interface ReplyCallback {
    void reply(Object reply);
}
