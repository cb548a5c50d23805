// Stand-in for CameraX's Listener3A (androidx.camera.camera2.pipe.graph).
package unnamed;

public final class Listener3A implements y52 {
}
