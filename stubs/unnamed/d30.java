// Stand-in for CameraX's capture callbacks: holds what it is built with.
package unnamed;

public final class d30 {
    public final Object[] a;

    public d30(Object... a) {
        this.a = a;
    }
}
