// Stand-in for kotlinx.coroutines' dispatcher made from an Executor: holds what it is built with.
package unnamed;

public final class ul0 {
    public final Object[] a;

    public ul0(Object... a) {
        this.a = a;
    }
}
