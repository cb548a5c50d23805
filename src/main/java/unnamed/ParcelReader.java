/*
 * Static string helpers: one recognises chooser window class names, the other brings phone numbers
 * to one form for comparison.
 */
package unnamed;

import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class ParcelReader {
    private ParcelReader() {
    }

    /**
     * Zalo's "Liên lạc qua Zalo" chooser comes up as a dialog or bottom sheet, or as one of Zalo's
     * own chooser classes; the simple class name tells them apart.
     */
    public static boolean isChooserClass(String className) {
        if (className == null) {
            return false;
        }
        // With no dot the whole name is used; "a.b.ContactChooserActivity" gives
        // "ContactChooserActivity", which contains "Chooser".
        String simpleName = StringsKt.substringAfterLast(className, '.', className);
        return simpleName.endsWith("Dialog") || simpleName.contains("BottomSheet")
                || simpleName.contains("Chooser");
    }

    /**
     * Strips spaces, parentheses, dots and hyphens; what is left must be an optional leading '+'
     * and 2 to 20 digits, else null. "+84" becomes "0", so "+84 912 345 678" and "0912345678"
     * compare equal.
     */
    public static String normalizePhone(String text) {
        if (text == null) {
            return null;
        }
        // Only the ends are trimmed; a tab inside the number survives this removal, fails the
        // pattern and gives null.
        String digits = Pattern.compile("[ ().-]").matcher(StringsKt.trim(text)).replaceAll("");
        if (!Pattern.compile("\\+?[0-9]{2,20}").matcher(digits).matches()) {
            return null;
        }
        // Even "+84" alone passes the two-digit minimum and becomes "0"; "(028) 3822.1234" becomes
        // "02838221234".
        return digits.startsWith("+84") ? "0".concat(digits.substring(3)) : digits;
    }
}
