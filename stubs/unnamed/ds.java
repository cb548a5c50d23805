// Stand-in for CameraX's graph requests: holds what it is built with.
package unnamed;

public final class ds {
    public final Object[] a;

    public ds(Object... a) {
        this.a = a;
    }
}
