package unnamed;

/** Maps the ordinal of CallHandler.evaluate's answer to 1 (wait for Zalo), 2 (cancel) or 0 (go on). */
public final class CallStateMap {
    public static final int[] SWITCH_MAPPING = new int[CallState.values().length];

    static {
        SWITCH_MAPPING[CallState.WAITING_ZALO.ordinal()] = 1;
        SWITCH_MAPPING[CallState.CANCELLED.ordinal()] = 2;
    }

    private CallStateMap() {
    }
}
