// Stand-in for CameraX's CameraPipe: hands out its camera devices.
package unnamed;

public final class ht {
    private final mr devices;

    public ht(mr devices) {
        this.devices = devices;
    }

    public mr b() {
        return devices;
    }
}
