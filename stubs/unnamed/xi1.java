// Stand-in for CameraX's exposure control: holds what it is built with.
package unnamed;

public final class xi1 {
    public final Object[] a;

    public xi1(Object... a) {
        this.a = a;
    }
}
