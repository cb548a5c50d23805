// Stand-in for CameraX's DeviceQuirks (androidx.camera.camera2.compat.quirk): getAll() gives the
// device's quirks.
package unnamed;

public final class DeviceQuirks {
    private static final Quirks QUIRKS = new Quirks();

    private DeviceQuirks() {
    }

    /**
     * Always empty in this stub, unlike CameraX, where it holds the quirks that apply to the
     * running device.
     */
    public static Quirks getAll() {
        return QUIRKS;
    }
}
