// Stand-in for CameraX's configuration kinds.
package unnamed;

public enum ConfigKinds implements ConfigKind {
    RESIZE
}
