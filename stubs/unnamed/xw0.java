// Stand-in for CameraX's frame tracker: holds what it is built with.
package unnamed;

public final class xw0 {
    public final Object[] a;

    public xw0(Object... a) {
        this.a = a;
    }
}
