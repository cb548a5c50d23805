// Stand-in for CameraX's session processor factory: holds what it is built with.
package unnamed;

public final class bo {
    public final Object[] a;

    public bo(Object... a) {
        this.a = a;
    }
}
