// Stand-in for a plugin's request as a RequestListener receives it.
package unnamed;

public class Request {
}
