// Stand-in for CameraX's thread config, only passed on here.
package unnamed;

public final class ts {
}
