// Stand-in for CameraX's capture session factory.
package unnamed;

public interface ty {
}
