// Stand-in for CameraX's camera graph component: its modules (a), and the providers
// of its parts.
package unnamed;

import dagger.internal.DelegateFactory;
import dagger.internal.Provider;

public final class p90 {
    public final n9 a;
    public Provider b, c, d, e, f, h, i, j, k, l, m, n, o, p, q, r;
    public DelegateFactory g;

    public p90(n9 a) {
        this.a = a;
    }
}
