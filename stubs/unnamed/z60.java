// Stand-in for CameraX's request sequence counter.
package unnamed;

public final class z60 {
}
