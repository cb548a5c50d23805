// Stand-in for a plugin's fetch request as a Fetcher receives it.
package unnamed;

public class FetchRequest {
}
