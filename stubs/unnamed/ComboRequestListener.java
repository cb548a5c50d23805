// Stand-in for CameraX's ComboRequestListener (androidx.camera.camera2.impl): holds what it is
// built with.
package unnamed;

public final class ComboRequestListener {
    public final Object[] a;

    public ComboRequestListener(Object... a) {
        this.a = a;
    }
}
