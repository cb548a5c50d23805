// Stand-in for CameraX's State3AControl (androidx.camera.camera2.impl): holds what it is built
// with.
package unnamed;

public final class State3AControl {
    public final Object[] a;

    public State3AControl(Object... a) {
        this.a = a;
    }
}
