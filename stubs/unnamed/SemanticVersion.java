// Stand-in for a library's version value: major, minor and patch.
package unnamed;

public class SemanticVersion {
    public int major;
    public int minor;
    public int patch;
}
