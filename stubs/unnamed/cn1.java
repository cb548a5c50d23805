// Stand-in for CameraX's metering region corrector.
package unnamed;

public interface cn1 {
}
