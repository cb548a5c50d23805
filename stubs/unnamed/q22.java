// Stand-in for AppCompat's R.styleable: f for AppCompatImageView (src, srcCompat, tint, tintMode).
package unnamed;

public final class q22 {
    // Framework attributes in the app attributes' places, sorted as obtainStyledAttributes wants:
    // android:src stands for srcCompat, and android:background (not read here) for android:src.
    public static final int[] f = {
        android.R.attr.background, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};

    private q22() {
    }
}
