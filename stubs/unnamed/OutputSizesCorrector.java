// Stand-in for CameraX's OutputSizesCorrector (androidx.camera.camera2.compat.workaround): holds
// what it is built with.
package unnamed;

public final class OutputSizesCorrector {
    public final Object[] a;

    public OutputSizesCorrector(Object... a) {
        this.a = a;
    }
}
