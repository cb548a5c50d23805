// Stand-in for CameraX's CameraMetadata.
package unnamed;

public interface vs {
}
