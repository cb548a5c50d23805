// Stand-in for CameraX's CameraQuirks (androidx.camera.camera2.compat.quirk): holds what it is
// built with; getQuirks() gives its quirks.
package unnamed;

public final class CameraQuirks {
    public final Object[] b;
    private final Quirks quirks = new Quirks();

    public CameraQuirks(Object... b) {
        this.b = b;
    }

    /**
     * Always an empty set in this stub, unlike CameraX, where it holds the quirks found for this
     * camera.
     */
    public Quirks getQuirks() {
        return quirks;
    }
}
