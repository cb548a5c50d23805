// Stand-in for CameraX's Threads: f is the camera dispatcher.
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class xo2 {
    public final CoroutineDispatcher f;

    public xo2(CoroutineDispatcher f) {
        this.f = f;
    }
}
