package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Told the bytes sent and the total while the APK is pushed; reports "copying" progress at most
 * every 150 ms, and always once everything is sent.
 */
public final class CopyProgressListener extends Lambda implements Function2 {
    public final int kind;
    public final TransferState state;
    public final DalvevexInstaller installer;

    public CopyProgressListener(int kind, TransferState state, DalvevexInstaller installer) {
        super(2);
        this.kind = kind;
        this.state = state;
        this.installer = installer;
    }

    @Override
    public final Object invoke(Object sent, Object total) {
        long done = (Long) sent;
        long size = (Long) total;
        long now = System.nanoTime();
        // 150000000 ns is 150 ms.
        if (now - state.lastReportNanos > 150000000L || done == size) {
            state.lastReportNanos = now;
            installer.progress(done, size, "copying");
        }
        return Unit.INSTANCE;
    }
}
