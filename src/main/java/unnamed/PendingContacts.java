/*
 * Keeps the lookup query and its channel result together while the permission dialog is open;
 * query and result are fixed, and only granted changes.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * A contacts lookup waiting for the READ_CONTACTS answer. granted is set once the user allows it.
 */
public final class PendingContacts {
    public final String query;
    public final Result result;
    public boolean granted;

    public PendingContacts(String query, Result result) {
        this.query = query;
        this.result = result;
    }
}
