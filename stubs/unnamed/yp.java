// Stand-in for CameraX's control factory: holds what it is built with.
package unnamed;

public final class yp {
    public final Object[] a;

    public yp(Object... a) {
        this.a = a;
    }
}
