// Stand-in for CameraX's status monitor, only passed on here.
package unnamed;

public final class sj2 {
}
