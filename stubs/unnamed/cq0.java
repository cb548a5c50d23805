// Stand-in for CameraX's capture control (with its torch workaround): holds what it is built with.
package unnamed;

public final class cq0 {
    public final Object[] a;

    public cq0(Object... a) {
        this.a = a;
    }
}
