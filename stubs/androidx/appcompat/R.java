// Stand-in for AppCompat's R: styleable.AppCompatImageView (src, srcCompat, tint, tintMode).
package androidx.appcompat;

public final class R {
    private R() {
    }

    public static final class styleable {
        // Framework attributes in the app attributes' places, sorted as obtainStyledAttributes
        // wants: android:src stands for srcCompat, and android:background (not read here) for
        // android:src.
        public static final int[] AppCompatImageView = {
            android.R.attr.background, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};

        private styleable() {
        }
    }
}
