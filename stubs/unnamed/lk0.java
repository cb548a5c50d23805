// Stand-in for CameraX's zoom control: holds what it is built with.
package unnamed;

public final class lk0 {
    public final Object[] a;

    public lk0(Object... a) {
        this.a = a;
    }
}
