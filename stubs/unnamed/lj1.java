// Stand-in for CameraX's stream map of a stream graph, only passed on here.
package unnamed;

public final class lj1 {
}
