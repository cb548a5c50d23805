// Stand-in for CameraX's DaggerCameraAppComponent.CameraAppComponentImpl
// (androidx.camera.camera2.config): its CameraAppConfig modules, and the camera devices.
package unnamed;

public final class CameraAppComponentImpl {
    public final d9 cameraAppConfig;

    public CameraAppComponentImpl(d9 cameraAppConfig) {
        this.cameraAppConfig = cameraAppConfig;
    }

    public CameraDevicesImpl getCameraDevices() {
        return ((CameraPipe) cameraAppConfig.c).cameras();
    }
}
