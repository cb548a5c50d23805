// Stand-in for CameraX's StreamGraphImpl (androidx.camera.camera2.pipe.graph): holds what it is
// built with; imageSourceMap is its image sources by stream.
package unnamed;

public final class StreamGraphImpl {
    public final lj1 imageSourceMap = new lj1();
    public final Object[] a;

    public StreamGraphImpl(Object... a) {
        this.a = a;
    }
}
