// Stand-in for CameraX's request sequence counter (l is its key).
package unnamed;

public final class z60 {
    public static final Object l = new Object();
}
