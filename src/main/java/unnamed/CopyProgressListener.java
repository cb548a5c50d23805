package unnamed;

/**
 * Told the bytes sent and the total while the APK is pushed; reports "copying" progress at most
 * every 150 ms, and always once everything is sent.
 */
public final class CopyProgressListener extends BaseLambda implements BinaryFunction {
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
        return UnitValue.INSTANCE;
    }
}
