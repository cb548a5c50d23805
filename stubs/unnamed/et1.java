// Stand-in for CameraX's output size provider: holds what it is built with.
package unnamed;

public final class et1 {
    public final Object[] a;

    public et1(Object... a) {
        this.a = a;
    }
}
