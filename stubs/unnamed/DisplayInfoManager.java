// Stand-in for CameraX's DisplayInfoManager (androidx.camera.camera2.impl) and its Companion's
// getInstance.
package unnamed;

import android.content.Context;

public final class DisplayInfoManager {
    public static final Companion Companion = new Companion();
    public final Context a;

    private DisplayInfoManager(Context a) {
        this.a = a;
    }

    public static final class Companion {
        /**
         * Builds a new instance on every call in this stub, unlike CameraX, whose getInstance
         * keeps and returns one shared instance.
         */
        public DisplayInfoManager getInstance(Context context) {
            return new DisplayInfoManager(context);
        }
    }
}
