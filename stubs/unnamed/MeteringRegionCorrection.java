// Stand-in for CameraX's MeteringRegionCorrection (androidx.camera.camera2.compat.workaround).
package unnamed;

public interface MeteringRegionCorrection {
}
