// Stand-in for CameraX's TorchControl (androidx.camera.camera2.impl): holds what it is built with.
package unnamed;

public final class TorchControl {
    public final Object[] a;

    public TorchControl(Object... a) {
        this.a = a;
    }
}
