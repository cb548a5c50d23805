// Stand-in for CameraX's CameraGraph (androidx.camera.camera2.pipe), for its Config: camera id,
// session mode, default listeners.
package unnamed;

import java.util.List;

public interface CameraGraph {
    final class Config {
        public final String camera;
        public final int sessionMode;
        public final List<?> defaultListeners;

        public Config(String camera, int sessionMode, List<?> defaultListeners) {
            this.camera = camera;
            this.sessionMode = sessionMode;
            this.defaultListeners = defaultListeners;
        }
    }
}
