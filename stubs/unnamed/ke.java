// Stand-in for CameraX's AE mode disabler (auto-flash workaround).
package unnamed;

public interface ke {
}
