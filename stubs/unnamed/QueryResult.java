// Stand-in for the result a query session gives back.
package unnamed;

public interface QueryResult {
}
