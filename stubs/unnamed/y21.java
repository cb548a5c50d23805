// Stand-in for CameraX's frame counter: holds what it is built with.
package unnamed;

public final class y21 {
    public final Object[] a;

    public y21(Object... a) {
        this.a = a;
    }
}
