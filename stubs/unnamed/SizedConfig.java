// Stand-in for CameraX's sized output configuration.
package unnamed;

import android.util.Size;

public abstract class SizedConfig {
    public final int format;
    public final Size size;

    protected SizedConfig(int format, Size size) {
        this.format = format;
        this.size = size;
    }

    public abstract ConfigKind getKind();
}
