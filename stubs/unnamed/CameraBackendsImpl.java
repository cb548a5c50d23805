// Stand-in for CameraX's CameraBackendsImpl (androidx.camera.camera2.pipe.internal): getDefault()
// is the default camera backend.
package unnamed;

public final class CameraBackendsImpl {
    private final Object defaultBackend;

    public CameraBackendsImpl(Object defaultBackend) {
        this.defaultBackend = defaultBackend;
    }

    public Object getDefault() {
        return defaultBackend;
    }
}
