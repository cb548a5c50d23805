// Stand-in for CameraX's encoder profiles provider: holds what it is built with.
package unnamed;

public final class oj0 implements nj0 {
    public final Object[] a;

    public oj0(Object... a) {
        this.a = a;
    }
}
