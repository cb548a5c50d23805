// Stand-in for CameraX's UseCaseThreads (androidx.camera.camera2.impl): holds what it is built
// with.
package unnamed;

public final class UseCaseThreads {
    public final Object[] a;

    public UseCaseThreads(Object... a) {
        this.a = a;
    }
}
