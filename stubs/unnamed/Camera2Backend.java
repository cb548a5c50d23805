// Stand-in for CameraX's Camera2Backend (androidx.camera.camera2.pipe.compat): its metadata cache,
// the holder of its controller component, and the controllers it made (activeCameraControllers,
// guarded by lock).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Camera2Backend {
    public final Camera2MetadataCache camera2MetadataCache;
    public final zr0 camera2CameraControllerComponent;
    public final Object lock = new Object();
    public final List<Object> activeCameraControllers = new ArrayList<>();

    public Camera2Backend(Camera2MetadataCache camera2MetadataCache, zr0 camera2CameraControllerComponent) {
        this.camera2MetadataCache = camera2MetadataCache;
        this.camera2CameraControllerComponent = camera2CameraControllerComponent;
    }
}
