// Stand-in for CameraX's graph session: holds what it is built with.
package unnamed;

public final class g60 {
    public final Object[] a;

    public g60(Object... a) {
        this.a = a;
    }
}
