// Stand-in for the CameraX plugin's Pigeon callback that receives the reply to a pigeon_newInstance message.
package unnamed;

public interface ReplySink {
    void reply(WrappedReply reply);
}
