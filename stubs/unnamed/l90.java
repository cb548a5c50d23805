// Stand-in for CameraX's app component: its modules, and the camera devices.
package unnamed;

public final class l90 {
    public final d9 a;

    public l90(d9 a) {
        this.a = a;
    }

    public mr a() {
        return ((ht) a.c).b();
    }
}
