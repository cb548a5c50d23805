// Stand-in for CameraX's extension capture session factory: holds what it is built with.
package unnamed;

public final class y5 implements ty {
    public final Object[] a;

    public y5(Object... a) {
        this.a = a;
    }
}
