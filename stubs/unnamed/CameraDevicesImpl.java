// Stand-in for CameraX's CameraDevicesImpl (androidx.camera.camera2.pipe.internal): reads a
// camera's metadata by its id; the static awaitCameraMetadata is the call with the default backend.
package unnamed;

import java.util.function.Function;

public final class CameraDevicesImpl {
    private final Function<String, CameraMetadata> metadata;

    public CameraDevicesImpl(Function<String, CameraMetadata> metadata) {
        this.metadata = metadata;
    }

    public static CameraMetadata awaitCameraMetadata(CameraDevicesImpl devices, String cameraId) {
        return devices.awaitCameraMetadata(cameraId);
    }

    public CameraMetadata awaitCameraMetadata(String cameraId) {
        return metadata.apply(cameraId);
    }
}
