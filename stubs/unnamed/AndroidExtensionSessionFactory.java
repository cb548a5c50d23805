// Stand-in for CameraX's AndroidExtensionSessionFactory (androidx.camera.camera2.pipe.compat):
// holds what it is built with.
package unnamed;

public final class AndroidExtensionSessionFactory implements CaptureSessionFactory {
    public final Object[] a;

    public AndroidExtensionSessionFactory(Object... a) {
        this.a = a;
    }
}
