// Stand-in for CameraX's CameraGraphConfigProvider (androidx.camera.camera2.impl): holds what it is
// built with.
package unnamed;

public final class CameraGraphConfigProvider {
    public final Object[] a;

    public CameraGraphConfigProvider(Object... a) {
        this.a = a;
    }
}
