// Stand-in for CameraX's stream graph (p is its stream map): holds what it is built with.
package unnamed;

public final class gj2 {
    public final lj1 p = new lj1();
    public final Object[] a;

    public gj2(Object... a) {
        this.a = a;
    }
}
