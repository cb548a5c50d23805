// Stand-in for CameraX's Camera2 metadata: characteristics by key.
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import java.util.Map;

public final class oo implements vs {
    private final Map<CameraCharacteristics.Key<?>, Object> values;

    public oo(Map<CameraCharacteristics.Key<?>, Object> values) {
        this.values = values;
    }

    public Object c(CameraCharacteristics.Key<?> key) {
        return values.get(key);
    }
}
