// Stand-in for CameraX's use-case manager: holds what it is built with.
package unnamed;

public final class lu2 {
    public final Object[] a;

    public lu2(Object... a) {
        this.a = a;
    }
}
