// Stand-in for CameraX's use-case threads: holds what it is built with.
package unnamed;

public final class qu2 {
    public final Object[] a;

    public qu2(Object... a) {
        this.a = a;
    }
}
