// Stand-in for CameraX's AndroidPSessionFactory (androidx.camera.camera2.pipe.compat): holds what
// it is built with.
package unnamed;

public final class AndroidPSessionFactory implements CaptureSessionFactory {
    public final Object[] a;

    public AndroidPSessionFactory(Object... a) {
        this.a = a;
    }
}
