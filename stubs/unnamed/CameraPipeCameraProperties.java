// Stand-in for CameraX's CameraPipeCameraProperties (androidx.camera.camera2.impl): holds what it
// is built with.
package unnamed;

public final class CameraPipeCameraProperties {
    public final Object[] a;

    public CameraPipeCameraProperties(Object... a) {
        this.a = a;
    }
}
