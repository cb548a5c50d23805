/*
 * Function reference to a helper that takes a kotlinx Mutex without an owner. It calls lock with a
 * null owner and passes the continuation through. It returns the COROUTINE_SUSPENDED marker when
 * the lock must wait, so the caller suspends; otherwise it returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.sync.Mutex;

public final class MutexLockFunction extends FunctionReferenceImpl implements Function2 {
    /**
     * Shared single instance. An arity of 2 counts the mutex and the continuation.
     */
    public static final MutexLockFunction INSTANCE = new MutexLockFunction(2, MutexSupport.class, "lockWithoutOwner", "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object mutex, Object continuation) {
        Object result = ((Mutex) mutex).lock(null, (Continuation) continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public MutexLockFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
