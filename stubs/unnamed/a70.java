// Stand-in for kotlinx.coroutines' CoroutineName: holds what it is built with.
package unnamed;

public final class a70 {
    public final Object[] a;

    public a70(Object... a) {
        this.a = a;
    }
}
