// Stand-in for CameraX's camera control: holds what it is built with.
package unnamed;

public final class uq implements ks {
    public final Object[] a;

    public uq(Object... a) {
        this.a = a;
    }
}
