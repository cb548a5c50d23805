// Stand-in for CameraX's CameraGraphParametersImpl (androidx.camera.camera2.pipe.internal): holds
// what it is built with.
package unnamed;

public final class CameraGraphParametersImpl {
    public final Object[] a;

    public CameraGraphParametersImpl(Object... a) {
        this.a = a;
    }
}
