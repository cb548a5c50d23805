// Stand-in for CameraX's configuration kind.
package unnamed;

public interface ConfigKind {
}
