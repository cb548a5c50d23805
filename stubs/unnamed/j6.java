// Stand-in for CameraX's high-speed capture session factory: holds what it is built with.
package unnamed;

public final class j6 implements ty {
    public final Object[] a;

    public j6(Object... a) {
        this.a = a;
    }
}
