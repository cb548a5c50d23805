// Stand-in for kotlinx.coroutines' CoroutineContext: two parts joined, as by plus.
package unnamed;

public final class t60 {
    public final Object a;
    public final Object b;

    public t60(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    public t60 u(Object element) {
        return new t60(this, element);
    }
}
