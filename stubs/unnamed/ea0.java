// Stand-in for CameraX's quirk workarounds: o disables the auto-flash AE mode,
// v flips metering regions, B and y are the torch behaviours with and without the torch quirk.
package unnamed;

public final class ea0 implements AutoFlashAEModeDisabler, MeteringRegionCorrection {
    public static final ea0 o = new ea0();
    public static final ea0 v = new ea0();
    public static final ea0 y = new ea0();
    public static final ea0 B = new ea0();

    private ea0() {
    }
}
