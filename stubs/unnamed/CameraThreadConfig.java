// Stand-in for CameraX's CameraThreadConfig (androidx.camera.core.impl): hands out its executor.
package unnamed;

import java.util.concurrent.Executor;

public final class CameraThreadConfig {
    private final Executor executor;

    public CameraThreadConfig(Executor executor) {
        this.executor = executor;
    }

    public Executor getCameraExecutor() {
        return executor;
    }
}
