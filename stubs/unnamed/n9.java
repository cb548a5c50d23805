// Stand-in for a library's kind-numbered holder of two parts, m and n.
package unnamed;

public final class n9 {
    public final int kind;
    public final Object m;
    public final Object n;

    public n9(int kind, Object m, Object n) {
        this.kind = kind;
        this.m = m;
        this.n = n;
    }
}
