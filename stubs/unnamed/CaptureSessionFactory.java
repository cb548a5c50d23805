// Stand-in for CameraX's CaptureSessionFactory (androidx.camera.camera2.pipe.compat).
package unnamed;

public interface CaptureSessionFactory {
}
