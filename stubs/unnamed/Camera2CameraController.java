// Stand-in for CameraX's Camera2CameraController (androidx.camera.camera2.pipe.compat): holds what
// it is built with.
package unnamed;

public final class Camera2CameraController {
    public final Object[] a;

    public Camera2CameraController(Object... a) {
        this.a = a;
    }
}
