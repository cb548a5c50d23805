// Stand-in for CameraX's zoom compat: holds what it is built with.
package unnamed;

public final class nk0 {
    public final Object[] a;

    public nk0(Object... a) {
        this.a = a;
    }
}
