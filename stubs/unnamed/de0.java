// Stand-in for CameraX's DeviceQuirks: a() gives the device's quirks.
package unnamed;

public final class de0 {
    private static final j22 QUIRKS = new j22();

    private de0() {
    }

    public static j22 a() {
        return QUIRKS;
    }
}
