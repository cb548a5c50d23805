// Stand-in for CameraX's graph session (f is its key): holds what it is built with.
package unnamed;

public final class g60 {
    public static final Object f = new Object();
    public final Object[] a;

    public g60(Object... a) {
        this.a = a;
    }
}
