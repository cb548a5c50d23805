// Stand-in for CameraX's capture session factory for Android P on: holds what it is built with.
package unnamed;

public final class n6 implements ty {
    public final Object[] a;

    public n6(Object... a) {
        this.a = a;
    }
}
