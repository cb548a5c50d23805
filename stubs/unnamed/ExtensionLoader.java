// Stand-in for the window-extensions loader a caller hands in with the class loader to search.
package unnamed;

public class ExtensionLoader {
    public ClassLoader classLoader;
}
