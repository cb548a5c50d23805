// Stand-in for CameraX's StandardCamera2CaptureSequenceProcessorFactory
// (androidx.camera.camera2.pipe.compat): holds what it is built with.
package unnamed;

public final class StandardCamera2CaptureSequenceProcessorFactory {
    public final Object[] a;

    public StandardCamera2CaptureSequenceProcessorFactory(Object... a) {
        this.a = a;
    }
}
