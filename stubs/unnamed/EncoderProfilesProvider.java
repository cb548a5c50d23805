// Stand-in for CameraX's EncoderProfilesProvider (androidx.camera.core.impl).
package unnamed;

public interface EncoderProfilesProvider {
}
