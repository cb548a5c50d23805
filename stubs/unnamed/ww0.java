// Stand-in for CameraX's frame clock: holds what it is built with.
package unnamed;

public final class ww0 {
    public final Object[] a;

    public ww0(Object... a) {
        this.a = a;
    }
}
