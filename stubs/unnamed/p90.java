// Stand-in for CameraX's camera graph component: its modules (a), and the providers
// of its parts.
package unnamed;

public final class p90 {
    public final n9 a;
    public u02 b, c, d, e, f, h, i, j, k, l, m, n, o, p, q, r;
    public jd0 g;

    public p90(n9 a) {
        this.a = a;
    }
}
