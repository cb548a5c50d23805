// Stand-in for the query session a caller hands in.
package unnamed;

public interface QuerySession {
    QueryResult execute(QueryCommand command);

    void finish();
}
