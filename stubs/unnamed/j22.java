// Stand-in for CameraX's Quirks: a(type) tells if one is there, b(type) gives it or null.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class j22 {
    public final List<Object> a = new ArrayList<>();

    public boolean a(Class<?> type) {
        return b(type) != null;
    }

    public <T> T b(Class<T> type) {
        for (Object quirk : a) {
            if (type.isInstance(quirk)) return type.cast(quirk);
        }
        return null;
    }
}
