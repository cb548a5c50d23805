// Stand-in for CameraX's Camera2CameraControl (androidx.camera.camera2.interop): holds what it is
// built with.
package unnamed;

public final class Camera2CameraControl {
    public final Object[] a;

    public Camera2CameraControl(Object... a) {
        this.a = a;
    }
}
