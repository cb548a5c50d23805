// Stand-in for AppCompat's TintInfo: a tint list and a tint mode, either may be null.
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class pp2 {
    public final ColorStateList a;
    public final PorterDuff.Mode b;

    public pp2(ColorStateList a, PorterDuff.Mode b) {
        this.a = a;
        this.b = b;
    }
}
