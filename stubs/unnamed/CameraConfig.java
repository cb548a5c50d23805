// Stand-in for CameraX's CameraConfig (androidx.camera.camera2.config): cameraId is the camera id.
package unnamed;

public final class CameraConfig {
    public final String cameraId;

    public CameraConfig(String cameraId) {
        this.cameraId = cameraId;
    }
}
