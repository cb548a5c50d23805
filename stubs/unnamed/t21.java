// Stand-in for CameraX's graph state: holds what it is built with.
package unnamed;

public final class t21 {
    public final Object[] a;

    public t21(Object... a) {
        this.a = a;
    }
}
