// Stand-in for CameraX's CameraDevices: reads a camera's metadata by its id.
package unnamed;

import java.util.function.Function;

public final class mr {
    private final Function<String, vs> metadata;

    public mr(Function<String, vs> metadata) {
        this.metadata = metadata;
    }

    public static vs b(mr devices, String cameraId) {
        return devices.d(cameraId);
    }

    public vs d(String cameraId) {
        return metadata.apply(cameraId);
    }
}
