// Stand-in for AppCompat's DrawableUtils: a fixes a drawable (nothing to fix on these SDKs), b
// parses a tint mode attribute value.
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class fg0 {
    private fg0() {
    }

    public static void a(Drawable drawable) {
    }

    public static PorterDuff.Mode b(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return defaultMode;
        }
    }
}
