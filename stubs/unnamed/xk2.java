// Stand-in for kotlinx.coroutines' SupervisorJob (its parent, or none): holds what it is built with.
package unnamed;

public final class xk2 {
    public final Object[] a;

    public xk2(Object... a) {
        this.a = a;
    }
}
