// Stand-in for CameraX's graph processor: holds what it is built with.
package unnamed;

public final class q21 {
    public final Object[] a;

    public q21(Object... a) {
        this.a = a;
    }
}
