// Stand-in for CameraX's camera properties: holds what it is built with.
package unnamed;

public final class gt {
    public final Object[] a;

    public gt(Object... a) {
        this.a = a;
    }
}
