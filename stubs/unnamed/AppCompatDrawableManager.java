// Stand-in for AppCompat's AppCompatDrawableManager.tintDrawable (androidx.appcompat.widget).
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class AppCompatDrawableManager {
    private AppCompatDrawableManager() {
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        // Tests null fields here; AppCompat tests TintInfo's mHasTintList and mHasTintMode flags.
        if (tint.mTintList == null && tint.mTintMode == null) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuff.Mode mode = tint.mTintMode != null ? tint.mTintMode : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(tint.mTintList == null ? null
                : new PorterDuffColorFilter(tint.mTintList.getColorForState(state, 0), mode));
    }
}
