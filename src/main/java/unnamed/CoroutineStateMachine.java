package unnamed;

public final class CoroutineStateMachine extends ContinuationBase {
    public final FlowSource source;
    public FlowSource lastCollector;
    public Object value;
    public Object result;
    public int stateFlags;

    public CoroutineStateMachine(FlowSource source, SuspendContinuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so collect continues from its saved state rather than
        // starting fresh.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
