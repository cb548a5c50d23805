/*
 * Turns chunks of install-script output into progress phases, keeping an unfinished line in the
 * shared pending reference between calls.
 */
package unnamed;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Reads the install script's output as it arrives: each complete "DALVEVEX_STAGE:<stage>" line
 * whose stage is expected becomes a progress phase. An unfinished last line waits in pending
 * until the rest of it arrives.
 */
public final class InstallOutputListener extends Lambda implements Function1 {
    public final Ref.ObjectRef pending;
    public final Set<String> expectedStages;
    public final DalvevexInstaller installer;
    public final int kind;

    public InstallOutputListener(Ref.ObjectRef pending, Set<String> expectedStages, DalvevexInstaller installer, int kind) {
        super(1);
        this.pending = pending;
        this.expectedStages = expectedStages;
        this.installer = installer;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object chunk) {
        // pending.element must already hold a String, empty at first, before the first chunk
        // arrives; the earlier partial line is joined in front of the new chunk.
        String text = (String) pending.element + (String) chunk;
        int lineEnd;
        while ((lineEnd = text.indexOf('\n')) != -1) {
            // Trimming also drops a trailing carriage return, so "DALVEVEX_STAGE:inst" followed by
            // "alling\r\n" yields exactly the stage "installing".
            String line = StringsKt.trim(text.substring(0, lineEnd)).toString();
            text = text.substring(lineEnd + 1);
            if (line.startsWith("DALVEVEX_STAGE:")) {
                String stage = line.substring("DALVEVEX_STAGE:".length());
                // Stages outside expectedStages are dropped; a matching one is reported with done
                // and total both 0.
                if (expectedStages.contains(stage)) installer.progress(0L, 0L, stage);
            }
        }
        // Whatever follows the last newline, such as "DALVEVEX_OK:7", stays pending until a later
        // chunk ends the line.
        pending.element = text;
        return Unit.INSTANCE;
    }
}
