// Stand-in for AppCompat's AppCompatDrawableManager.tintDrawable.
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class e9 {
    private e9() {
    }

    public static void d(Drawable drawable, pp2 tint, int[] state) {
        if (tint.a == null && tint.b == null) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuff.Mode mode = tint.b != null ? tint.b : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(tint.a == null ? null
                : new PorterDuffColorFilter(tint.a.getColorForState(state, 0), mode));
    }
}
