// Stand-in for a plugin's queued fetch task: hands the request to its target when run.
package unnamed;

public final class ProgressMessage implements Runnable {
    public final int kind;
    public final FetchTarget target;
    public final FetchRequest request;

    public ProgressMessage(int kind, FetchTarget target, FetchRequest request) {
        this.kind = kind;
        this.target = target;
        this.request = request;
    }

    @Override
    public void run() {
        target.handle(request);
    }
}
