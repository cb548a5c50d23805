// Stand-in for CameraX's Camera2MetadataCache (androidx.camera.camera2.pipe.compat): reads a
// camera's metadata by its id.
package unnamed;

import java.util.function.Function;

public final class Camera2MetadataCache {
    private final Function<String, CameraMetadata> metadata;

    public Camera2MetadataCache(Function<String, CameraMetadata> metadata) {
        this.metadata = metadata;
    }

    /**
     * Reads anew on each call here; CameraX's cache keeps metadata per camera id.
     */
    public CameraMetadata awaitCameraMetadata(String cameraId) {
        return metadata.apply(cameraId);
    }
}
