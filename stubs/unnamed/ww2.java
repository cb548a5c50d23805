// Stand-in for CameraX's device control: holds what it is built with.
package unnamed;

public final class ww2 {
    public final Object[] a;

    public ww2(Object... a) {
        this.a = a;
    }
}
