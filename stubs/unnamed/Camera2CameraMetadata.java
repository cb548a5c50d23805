// Stand-in for CameraX's Camera2CameraMetadata (androidx.camera.camera2.pipe.compat):
// characteristics by key.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import java.util.Map;

public final class Camera2CameraMetadata implements CameraMetadata {
    private final Map<CameraCharacteristics.Key<?>, Object> values;

    public Camera2CameraMetadata(Map<CameraCharacteristics.Key<?>, Object> values) {
        this.values = values;
    }

    public Object get(CameraCharacteristics.Key<?> key) {
        return values.get(key);
    }
}
