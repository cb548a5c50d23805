// Stand-in for CameraX's flash control (with its AE mode disabler): holds what it is built with.
package unnamed;

public final class di2 {
    public final Object[] a;

    public di2(Object... a) {
        this.a = a;
    }
}
