// Stand-in for AppCompat's AppCompatResources.getDrawable (androidx.appcompat.content.res).
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // AppCompat's version also handles compat vector drawables and applies tints.
        return context.getDrawable(resId);
    }
}
