// Stand-in for AppCompat's TintInfo (androidx.appcompat.widget): a tint list and a tint mode,
// either may be null.
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Lacks AppCompat's mHasTintList and mHasTintMode flags.
 */
public final class TintInfo {
    public final ColorStateList mTintList;
    public final PorterDuff.Mode mTintMode;

    public TintInfo(ColorStateList mTintList, PorterDuff.Mode mTintMode) {
        this.mTintList = mTintList;
        this.mTintMode = mTintMode;
    }
}
