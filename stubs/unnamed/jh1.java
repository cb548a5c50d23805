// Stand-in for CameraX's graph listener.
package unnamed;

public final class jh1 implements y52 {
}
