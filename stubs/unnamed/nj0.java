// Stand-in for CameraX's EncoderProfilesProvider.
package unnamed;

public interface nj0 {
}
