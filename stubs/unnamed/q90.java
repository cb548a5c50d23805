// Stand-in for CameraX's camera-pipe component: the providers its graphs read.
package unnamed;

import dagger.internal.Provider;

public final class q90 {
    public Provider A;
    public Provider d;
    public Provider f;
    public Provider g;
    public Provider m;
    public Provider n;
    public Provider o;
    public Provider p;
    public Provider r;
    public Provider u;
    public Provider w;
    public Provider y;
    public Provider z;
}
