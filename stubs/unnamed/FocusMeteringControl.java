// Stand-in for CameraX's FocusMeteringControl (androidx.camera.camera2.impl): holds what it is
// built with.
package unnamed;

public final class FocusMeteringControl {
    public final Object[] a;

    public FocusMeteringControl(Object... a) {
        this.a = a;
    }
}
