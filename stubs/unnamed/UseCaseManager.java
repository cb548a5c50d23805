// Stand-in for CameraX's UseCaseManager (androidx.camera.camera2.impl): holds what it is built
// with.
package unnamed;

public final class UseCaseManager {
    public final Object[] a;

    public UseCaseManager(Object... a) {
        this.a = a;
    }
}
