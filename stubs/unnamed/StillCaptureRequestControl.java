// Stand-in for CameraX's StillCaptureRequestControl (androidx.camera.camera2.impl): holds what it
// is built with.
package unnamed;

public final class StillCaptureRequestControl {
    public final Object[] a;

    public StillCaptureRequestControl(Object... a) {
        this.a = a;
    }
}
