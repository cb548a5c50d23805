// Stand-in for CameraX's camera graph: holds what it is built with.
package unnamed;

public final class cs {
    public final Object[] a;

    public cs(Object... a) {
        this.a = a;
    }
}
