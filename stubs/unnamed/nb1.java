// Stand-in for CameraX's display compat: holds what it is built with.
package unnamed;

public final class nb1 {
    public final Object[] a;

    public nb1(Object... a) {
        this.a = a;
    }
}
