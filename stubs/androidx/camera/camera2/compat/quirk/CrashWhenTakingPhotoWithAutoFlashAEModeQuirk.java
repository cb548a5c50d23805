// Stand-in for CameraX camera2 quirk CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.
package androidx.camera.camera2.compat.quirk;

/**
 * Empty here, while each CameraX quirk implements the Quirk interface.
 */
public final class CrashWhenTakingPhotoWithAutoFlashAEModeQuirk {
}
