// Stand-in for CameraX's Quirks (androidx.camera.core.impl): contains(type) tells if one is there,
// get(type) gives it or null.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Quirks {
    public final List<Object> quirks = new ArrayList<>();

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }

    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) return type.cast(quirk);
        }
        return null;
    }
}
