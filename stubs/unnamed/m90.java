// Stand-in for CameraX's use-case camera component: its config and capture session,
// and the providers of its parts.
package unnamed;

import dagger.internal.DelegateFactory;
import dagger.internal.Provider;

public final class m90 {
    public final iu0 a;
    public final ea2 b;
    public Provider d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y;
    public Provider A, B, C, D, E, F, G, H, I;
    public DelegateFactory z;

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
