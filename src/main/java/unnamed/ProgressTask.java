/*
 * Runnable form of one progress report; fields goes to Dart unchanged as the call's arguments, and
 * the null callback means no answer from Dart is awaited.
 */
package unnamed;

import java.util.Map;

/** Sends one progress map to the Dart side as "progress" on the installer's channel. */
public final class ProgressTask implements Runnable {
    public final int kind;
    public final DalvevexInstaller installer;
    public final Map fields;

    public ProgressTask(int kind, DalvevexInstaller installer, Map fields) {
        this.kind = kind;
        this.installer = installer;
        this.fields = fields;
    }

    @Override
    public final void run() {
        installer.channel.invokeMethod("progress", fields, null);
    }
}
