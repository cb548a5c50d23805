// Stand-in for kotlinx.coroutines' SupervisorJob() without a parent.
package unnamed;

public final class qx {
    private qx() {
    }

    public static xk2 b() {
        return new xk2();
    }
}
