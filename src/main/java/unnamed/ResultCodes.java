/*
 * Gives the ordinal of a CallState; reordering CallState's constants changes every index.
 */
package unnamed;

public final class ResultCodes {
    private ResultCodes() {
    }

    /** The index of an evaluate answer in CallStateMap.SWITCH_MAPPING. */
    public static int ordinal(CallState state) {
        return state.ordinal();
    }
}
