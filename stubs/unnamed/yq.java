// Stand-in for CameraX's request control: holds what it is built with.
package unnamed;

public final class yq {
    public final Object[] a;

    public yq(Object... a) {
        this.a = a;
    }
}
