// Stand-in for CameraX's use-case camera component: its config and capture session,
// and the providers of its parts.
package unnamed;

public final class m90 {
    public final iu0 a;
    public final ea2 b;
    public u02 d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y;
    public u02 A, B, C, D, E, F, G, H, I;
    public jd0 z;

    public m90(iu0 a, ea2 b) {
        this.a = a;
        this.b = b;
    }

    public go2 a() {
        return new go2();
    }

    public m23 b() {
        return new m23();
    }
}
