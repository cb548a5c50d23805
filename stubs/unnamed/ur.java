// Stand-in for CameraX's CameraGraph.Config: camera id, session mode, listeners.
package unnamed;

import java.util.List;

public final class ur {
    public final String a;
    public final int h;
    public final List<?> k;

    public ur(String a, int h, List<?> k) {
        this.a = a;
        this.h = h;
        this.k = k;
    }
}
