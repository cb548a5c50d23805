// Stand-in for CameraX's CameraQuirks: holds what it is built with; a() gives its quirks.
package unnamed;

public final class zt {
    public final Object[] b;
    private final j22 quirks = new j22();

    public zt(Object... b) {
        this.b = b;
    }

    public j22 a() {
        return quirks;
    }
}
