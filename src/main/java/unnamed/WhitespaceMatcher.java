/*
 * Predicate for the characters to reject in a media query.
 */
package unnamed;

import java.util.function.IntPredicate;

/**
 * Matches the characters a media query may not hold: control characters and any whitespace other
 * than the plain space, such as line and paragraph separators.
 */
public final class WhitespaceMatcher implements IntPredicate {
    @Override
    public boolean test(int c) {
        // && binds before ||, so a tab counts as a control character, while U+00A0 no-break space
        // is not whitespace to Character.isWhitespace and passes.
        return Character.isISOControl(c) || c != ' ' && Character.isWhitespace(c);
    }
}
