// Stand-in for CameraX's Request.Listener.
package unnamed;

public interface y52 {
}
