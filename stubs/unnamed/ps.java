// Stand-in for CameraX's CameraInternal adapter: holds what it is built with.
package unnamed;

public final class ps {
    public final Object[] a;

    public ps(Object... a) {
        this.a = a;
    }
}
