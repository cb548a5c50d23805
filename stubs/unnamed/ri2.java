// Stand-in for CameraX's still-capture control: holds what it is built with.
package unnamed;

public final class ri2 {
    public final Object[] a;

    public ri2(Object... a) {
        this.a = a;
    }
}
