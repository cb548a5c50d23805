// Stand-in for AppCompat's TintTypedArray (androidx.appcompat.widget): getWrappedTypeArray() is
// the TypedArray it wraps.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class TintTypedArray {
    private final TypedArray mWrapped;

    private TintTypedArray(TypedArray mWrapped) {
        this.mWrapped = mWrapped;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs,
            int defStyleAttr, int defStyleRes) {
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * Reads straight from the TypedArray, whereas AppCompat's resolves a referenced color resource
     * through AppCompatResources first.
     */
    public ColorStateList getColorStateList(int index) {
        return mWrapped.getColorStateList(index);
    }

    public void recycle() {
        mWrapped.recycle();
    }

    public TypedArray getWrappedTypeArray() {
        return mWrapped;
    }
}
