// Stand-in for CameraX's no-op workarounds: y keeps the AE mode, z keeps regions.
package unnamed;

public final class u31 implements AutoFlashAEModeDisabler, MeteringRegionCorrection {
    public static final u31 y = new u31();
    public static final u31 z = new u31();

    private u31() {
    }
}
