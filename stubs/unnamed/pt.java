// Stand-in for CameraX's backend status, only passed on here.
package unnamed;

public final class pt {
}
