// Stand-in for AppCompat's TintTypedArray: n is the TypedArray it wraps.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class jf2 {
    public final TypedArray n;

    private jf2(TypedArray n) {
        this.n = n;
    }

    public static jf2 i(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new jf2(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public ColorStateList e(int index) {
        return n.getColorStateList(index);
    }

    public void l() {
        n.recycle();
    }
}
