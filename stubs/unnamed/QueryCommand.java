// Stand-in for a query command: its kind letter and key.
package unnamed;

public final class QueryCommand {
    public final String command;
    public final String key;

    public QueryCommand(String command, String key) {
        this.command = command;
        this.key = key;
    }
}
