// Stand-in for CameraX's IntrinsicZoomCalculatorImpl (androidx.camera.camera2.internal): holds what
// it is built with.
package unnamed;

public final class IntrinsicZoomCalculatorImpl {
    public final Object[] a;

    public IntrinsicZoomCalculatorImpl(Object... a) {
        this.a = a;
    }
}
