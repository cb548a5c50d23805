// Stand-in for CameraX's VideoUsageControl (androidx.camera.camera2.impl): holds what it is built
// with.
package unnamed;

public final class VideoUsageControl {
    public final Object[] a;

    public VideoUsageControl(Object... a) {
        this.a = a;
    }
}
