// Stand-in for CameraX's EncoderProfilesProviderAdapter (androidx.camera.camera2.adapter): holds
// what it is built with.
package unnamed;

public final class EncoderProfilesProviderAdapter implements EncoderProfilesProvider {
    public final Object[] a;

    public EncoderProfilesProviderAdapter(Object... a) {
        this.a = a;
    }
}
