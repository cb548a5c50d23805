// Stand-in for CameraX's session processor manager: holds what it is built with.
package unnamed;

public final class ao {
    public final Object[] a;

    public ao(Object... a) {
        this.a = a;
    }
}
