// Stand-in for CameraX's camera config: b is the camera id.
package unnamed;

public final class iu0 {
    public final String b;

    public iu0(String b) {
        this.b = b;
    }
}
