// Stand-in for CameraX's camera controller component: its providers are kind 2
// ReleaseDescriptors over its parent component (b) and its modules (a), as Dagger wires them.
package unnamed;

public final class o90 {
    public final d9 a;
    public final q90 b;
    public final ReleaseDescriptor c, d, e, f, g, h, i, j, k;

    public o90(q90 b, d9 a) {
        this.a = a;
        this.b = b;
        k = provider(0);
        c = provider(1);
        d = provider(2);
        j = provider(3);
        e = provider(4);
        f = provider(5);
        g = provider(6);
        h = provider(7);
        i = provider(8);
    }

    private ReleaseDescriptor provider(int code) {
        return new ReleaseDescriptor(b, this, code, 2);
    }
}
