package unnamed;

import android.util.Size;

public final class ResizeRequest extends SizedConfig {

    public ResizeRequest(int i, Size size) {
        super(i, size);
    }

    /**
     * Always reports RESIZE, the only thing this subclass adds to SizedConfig.
     */
    @Override // unnamed.SizedConfig
    public final ConfigKind getKind() {
        return ConfigKinds.RESIZE;
    }
}
