// Stand-in for what is most likely CameraX's ImageSources (androidx.camera.camera2.pipe.media), only
// passed on here.
package unnamed;

public final class z60 {
}
