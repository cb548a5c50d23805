// Stand-in for CameraX's Threads (androidx.camera.camera2.pipe.core): lightweightDispatcher is the
// camera dispatcher.
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class Threads {
    public final CoroutineDispatcher lightweightDispatcher;

    public Threads(CoroutineDispatcher lightweightDispatcher) {
        this.lightweightDispatcher = lightweightDispatcher;
    }
}
