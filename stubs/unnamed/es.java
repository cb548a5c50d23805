// Stand-in for CameraX's graph parameters: holds what it is built with.
package unnamed;

public final class es {
    public final Object[] a;

    public es(Object... a) {
        this.a = a;
    }
}
