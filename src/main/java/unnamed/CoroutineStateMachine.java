/*
 * Coroutine continuation that resumes by collecting the held Flow.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class CoroutineStateMachine extends ContinuationImpl {
    public final Flow source;
    public Flow lastCollector;
    public Object value;
    public Object result;
    public int stateFlags;

    public CoroutineStateMachine(Flow source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of stateFlags before collect is called again, so the resumed state is
        // marked.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
