// Stand-in for Kotlin's Result.Failure: the throwable a failed Pigeon reply carries.
package unnamed;

public final class ErrorEnvelope {
    public final Throwable exception;

    public ErrorEnvelope(Throwable exception) {
        this.exception = exception;
    }
}
