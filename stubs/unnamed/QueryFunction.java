// Stand-in for the query function type that a session runs.
package unnamed;

public interface QueryFunction {
    QueryResult apply(Object session);
}
