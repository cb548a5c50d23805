// Stand-in for CameraX's state control: holds what it is built with.
package unnamed;

public final class o23 {
    public final Object[] a;

    public o23(Object... a) {
        this.a = a;
    }
}
