// Stand-in for a CameraX camera part built from the camera properties: holds what it is built with.
package unnamed;

public final class r23 {
    public final Object[] a;

    public r23(Object... a) {
        this.a = a;
    }
}
