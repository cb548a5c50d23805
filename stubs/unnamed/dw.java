// Stand-in for CameraX's camera dispatcher, only passed on here.
package unnamed;

public final class dw {
}
