// Stand-in for CameraX's Camera2MetadataCache (androidx.camera.camera2.pipe.compat), only passed on
// here.
package unnamed;

public final class Camera2MetadataCache {
}
