// Stand-in for Kotlin's Result as Pigeon hands it to a reply callback: a value or an ErrorEnvelope.
package unnamed;

public final class WrappedReply {
    public final Object value;

    public WrappedReply(Object value) {
        this.value = value;
    }
}
