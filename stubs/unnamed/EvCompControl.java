// Stand-in for CameraX's EvCompControl (androidx.camera.camera2.impl): holds what it is built with.
package unnamed;

public final class EvCompControl {
    public final Object[] a;

    public EvCompControl(Object... a) {
        this.a = a;
    }
}
