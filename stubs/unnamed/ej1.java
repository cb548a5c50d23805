// Stand-in for AppCompat's AppCompatResources.getDrawable.
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ej1 {
    private ej1() {
    }

    public static Drawable s(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
