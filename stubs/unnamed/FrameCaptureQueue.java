// Stand-in for CameraX's FrameCaptureQueue (androidx.camera.camera2.pipe.internal): holds what it
// is built with.
package unnamed;

public final class FrameCaptureQueue {
    public final Object[] a;

    public FrameCaptureQueue(Object... a) {
        this.a = a;
    }
}
