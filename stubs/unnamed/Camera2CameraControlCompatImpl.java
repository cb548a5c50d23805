// Stand-in for CameraX's Camera2CameraControlCompatImpl (androidx.camera.camera2.compat): holds
// what it is built with.
package unnamed;

public final class Camera2CameraControlCompatImpl {
    public final Object[] a;

    public Camera2CameraControlCompatImpl(Object... a) {
        this.a = a;
    }
}
