// Stand-in for CameraX's camera backend registry: devices, parent component holder,
// and the controllers it made (g, guarded by f).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class un {
    public final CameraDevicesImpl c;
    public final zr0 e;
    public final Object f = new Object();
    public final List<Object> g = new ArrayList<>();

    public un(CameraDevicesImpl c, zr0 e) {
        this.c = c;
        this.e = e;
    }
}
