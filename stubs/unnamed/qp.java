// Stand-in for CameraX's camera status: d is the current status.
package unnamed;

public final class qp {
    public final Object d;

    public qp(Object d) {
        this.d = d;
    }
}
