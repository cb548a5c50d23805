// Stand-in for CameraX's camera executors: hands out its executor.
package unnamed;

import java.util.concurrent.Executor;

public final class kv {
    private final Executor executor;

    public kv(Executor executor) {
        this.executor = executor;
    }

    public Executor a() {
        return executor;
    }
}
