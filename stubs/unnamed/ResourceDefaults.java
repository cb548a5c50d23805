// Stand-in for AppCompat's static default read when resources are not wrapped.
package unnamed;

public final class ResourceDefaults {
    public static int value;

    private ResourceDefaults() {
    }
}
