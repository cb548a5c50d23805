// Stand-in for CameraX's surface graph: holds what it is built with.
package unnamed;

public final class wl2 {
    public final Object[] a;

    public wl2(Object... a) {
        this.a = a;
    }
}
