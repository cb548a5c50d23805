package unnamed;

public final class MutexLockFunction extends FunctionReferenceBase implements BinaryFunction {
    public static final MutexLockFunction INSTANCE = new MutexLockFunction(2, MutexSupport.class, "lockWithoutOwner", "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);

    @Override // unnamed.BinaryFunction
    public final Object invoke(Object mutex, Object continuation) {
        Object result = ((SuspendMutex) mutex).lock((SuspendContinuation) continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result completes
        // the call with Unit.
        return result == CoroutineSignal.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    public MutexLockFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
