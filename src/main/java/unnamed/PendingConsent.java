/*
 * Pairs the account the opt-in belongs to with the channel result that is answered once the
 * permission outcome is known; only granted changes after construction.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * A direct-call or Zalo opt-in waiting for the CALL_PHONE answer. granted is set once the user
 * allows it; the opt-in is then stored for accountId and result answered.
 */
public final class PendingConsent {
    public final long accountId;
    public final Result result;
    public boolean granted;

    public PendingConsent(long accountId, Result result) {
        this.accountId = accountId;
        this.result = result;
    }
}
