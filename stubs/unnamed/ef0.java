// Stand-in for CameraX's DisplayInfoManager and its companion's getInstance (g.g).
package unnamed;

import android.content.Context;

public final class ef0 {
    public static final Companion g = new Companion();
    public final Context a;

    private ef0(Context a) {
        this.a = a;
    }

    public static final class Companion {
        public ef0 g(Context context) {
            return new ef0(context);
        }
    }
}
