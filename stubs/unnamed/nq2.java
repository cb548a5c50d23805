// Stand-in for CameraX's torch control: holds what it is built with.
package unnamed;

public final class nq2 {
    public final Object[] a;

    public nq2(Object... a) {
        this.a = a;
    }
}
