// Stand-in for CameraX's camera controller: holds what it is built with.
package unnamed;

public final class io_2 {
    public final Object[] a;

    public io_2(Object... a) {
        this.a = a;
    }
}
