// Stand-in for CameraX's camera-pipe component: the providers its graphs read.
package unnamed;

public final class q90 {
    public u02 A;
    public u02 d;
    public u02 f;
    public u02 g;
    public u02 m;
    public u02 n;
    public u02 o;
    public u02 p;
    public u02 r;
    public u02 u;
    public u02 w;
    public u02 y;
    public u02 z;
}
