// Stand-in for CameraX's Camera2CameraStatusMonitor (androidx.camera.camera2.pipe.compat): holds
// what it is built with.
package unnamed;

public final class Camera2CameraStatusMonitor {
    public final Object[] a;

    public Camera2CameraStatusMonitor(Object... a) {
        this.a = a;
    }
}
