// Stand-in for CameraX's Threads: f is the camera dispatcher.
package unnamed;

public final class xo2 {
    public final ul0 f;

    public xo2(ul0 f) {
        this.f = f;
    }
}
