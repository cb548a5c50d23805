// Stand-in for CameraX's camera info adapter: holds what it is built with.
package unnamed;

public final class js implements xq {
    public final Object[] a;

    public js(Object... a) {
        this.a = a;
    }
}
