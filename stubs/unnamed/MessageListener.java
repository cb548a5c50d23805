// Stand-in for Pigeon's reply callback on an outgoing message (BasicMessageChannel.Reply).
package unnamed;

public interface MessageListener {
    void onMessage(Object message);
}
