// Stand-in for Kotlin's ContinuationImpl: a state machine that resumes with invokeSuspend.
package unnamed;

public abstract class ContinuationBase implements SuspendContinuation {
    public final SuspendContinuation completion;

    protected ContinuationBase(SuspendContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
