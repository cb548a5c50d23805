// Stand-in for CameraX's output sizes of a camera: holds what it is built with.
package unnamed;

public final class yi2 {
    public final Object[] a;

    public yi2(Object... a) {
        this.a = a;
    }
}
