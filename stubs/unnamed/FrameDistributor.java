// Stand-in for CameraX's FrameDistributor (androidx.camera.camera2.pipe.internal): holds what it is
// built with.
package unnamed;

public final class FrameDistributor {
    public final Object[] a;

    public FrameDistributor(Object... a) {
        this.a = a;
    }
}
