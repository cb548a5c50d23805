// Stand-in for CameraX's EvCompImpl (androidx.camera.camera2.compat): holds what it is built with.
package unnamed;

public final class EvCompImpl {
    public final Object[] a;

    public EvCompImpl(Object... a) {
        this.a = a;
    }
}
