// Stand-in for CameraX's metering control (with its region corrector): holds what it is built with.
package unnamed;

public final class gu0 {
    public final Object[] a;

    public gu0(Object... a) {
        this.a = a;
    }
}
