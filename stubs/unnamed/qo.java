// Stand-in for CameraX's camera device manager: holds what it is built with.
package unnamed;

public final class qo {
    public final Object[] a;

    public qo(Object... a) {
        this.a = a;
    }
}
