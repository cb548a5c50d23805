// Stand-in for CameraX's StreamConfigurationMapCompat (androidx.camera.camera2.compat): holds what
// it is built with.
package unnamed;

public final class StreamConfigurationMapCompat {
    public final Object[] a;

    public StreamConfigurationMapCompat(Object... a) {
        this.a = a;
    }
}
