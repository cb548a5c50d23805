// Stand-in for CameraX's base (0) or legacy (1) session factory: holds what it is built with.
package unnamed;

public final class k6 implements CaptureSessionFactory {
    public final Object[] a;

    public k6(Object... a) {
        this.a = a;
    }
}
