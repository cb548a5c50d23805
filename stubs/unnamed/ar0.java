// Stand-in for the owner object of an indexed provider, only passed on here.
package unnamed;

public final class ar0 {
}
