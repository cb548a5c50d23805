// Stand-in for CameraX's CameraMetadata (androidx.camera.camera2.pipe).
package unnamed;

public interface CameraMetadata {
}
