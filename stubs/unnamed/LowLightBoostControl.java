// Stand-in for CameraX's LowLightBoostControl (androidx.camera.camera2.impl): holds what it is
// built with.
package unnamed;

public final class LowLightBoostControl {
    public final Object[] a;

    public LowLightBoostControl(Object... a) {
        this.a = a;
    }
}
