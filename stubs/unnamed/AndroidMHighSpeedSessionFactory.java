// Stand-in for CameraX's AndroidMHighSpeedSessionFactory (androidx.camera.camera2.pipe.compat):
// holds what it is built with.
package unnamed;

public final class AndroidMHighSpeedSessionFactory implements CaptureSessionFactory {
    public final Object[] a;

    public AndroidMHighSpeedSessionFactory(Object... a) {
        this.a = a;
    }
}
