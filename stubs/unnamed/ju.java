// Stand-in for CameraX's camera state: holds what it is built with.
package unnamed;

public final class ju {
    public final Object[] a;

    public ju(Object... a) {
        this.a = a;
    }
}
