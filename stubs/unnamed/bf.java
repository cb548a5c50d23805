// Stand-in for CameraX's request processor factory: holds what it is built with.
package unnamed;

public final class bf {
    public final Object[] a;

    public bf(Object... a) {
        this.a = a;
    }
}
