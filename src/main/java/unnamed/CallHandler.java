package unnamed;

/** One armed Zalo auto-call: the number to call and when it was armed. */
public final class CallHandler {
    /** How long an armed call may wait for Zalo's chooser before it is given up. */
    public static final long MAX_AGE_MS = 20000L;

    public final String phoneNumber;
    public final long armedAt;
    public volatile boolean cancelled;

    public CallHandler(String phoneNumber, long armedAt) {
        this.phoneNumber = phoneNumber;
        this.armedAt = armedAt;
    }

    public final boolean isLive(long now) {
        return !cancelled && now - armedAt <= MAX_AGE_MS;
    }

    /**
     * WAITING_ZALO while the app itself (or no app) is still in front, WAITING_CHOOSER once Zalo
     * is, CANCELLED for any other app in front or a handler no longer live.
     */
    public final CallState evaluate(String rootPackage, String ownPackage, long now) {
        if (!isLive(now)) {
            return CallState.CANCELLED;
        }
        if ("com.zing.zalo".equals(rootPackage)) {
            return CallState.WAITING_CHOOSER;
        }
        if (rootPackage == null || rootPackage.equals(ownPackage)) {
            return CallState.WAITING_ZALO;
        }
        return CallState.CANCELLED;
    }

    /** The last four digits of the number (all of them when fewer), or "" for no number. */
    public final String searchText() {
        String normalized = ParcelReader.normalizePhone(phoneNumber);
        if (normalized == null) {
            return "";
        }
        String digits = normalized.replace("+", "");
        return digits.substring(Math.max(0, digits.length() - 4));
    }

    public final void cancel() {
        cancelled = true;
    }
}
