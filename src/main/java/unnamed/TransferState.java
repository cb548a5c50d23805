/*
 * Mutable timestamp holder; lastReportNanos starts at 0 before any report.
 */
package unnamed;

/** When progress of a transfer was last reported, in System.nanoTime() units. */
public final class TransferState {
    public long lastReportNanos;
}
