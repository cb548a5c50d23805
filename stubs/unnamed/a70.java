// Stand-in for kotlinx.coroutines' CoroutineName (n is its key): holds what it is built with.
package unnamed;

public final class a70 {
    public static final Object n = new Object();
    public final Object[] a;

    public a70(Object... a) {
        this.a = a;
    }
}
