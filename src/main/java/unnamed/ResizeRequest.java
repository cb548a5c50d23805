/*
 * A format-and-size config whose kind is always ConfigKinds.RESIZE.
 */
package unnamed;

import android.util.Size;

public final class ResizeRequest extends SizedConfig {

    public ResizeRequest(int format, Size size) {
        super(format, size);
    }

    @Override // unnamed.SizedConfig
    public final ConfigKind getKind() {
        return ConfigKinds.RESIZE;
    }
}
