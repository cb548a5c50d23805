// Stand-in for CameraX's CameraPipe (androidx.camera.camera2.pipe): hands out its camera devices.
package unnamed;

public final class CameraPipe {
    private final CameraDevicesImpl devices;

    public CameraPipe(CameraDevicesImpl devices) {
        this.devices = devices;
    }

    public CameraDevicesImpl cameras() {
        return devices;
    }
}
