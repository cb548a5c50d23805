// Stand-in for kotlinx.coroutines' ContextScope: holds the context it is built with.
package unnamed;

public final class w50 implements e70 {
    public final t60 a;

    public w50(t60 a) {
        this.a = a;
    }
}
