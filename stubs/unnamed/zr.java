// Stand-in for CameraX's use-case session factory: holds what it is built with.
package unnamed;

public final class zr {
    public final Object[] a;

    public zr(Object... a) {
        this.a = a;
    }
}
