// Stand-in for CameraX's AutoFlashAEModeDisabler (androidx.camera.camera2.compat.workaround).
package unnamed;

public interface AutoFlashAEModeDisabler {
}
