// Stand-in for CameraX's TemplateParamsOverride (androidx.camera.camera2.compat.workaround), only
// passed on here.
package unnamed;

public final class TemplateParamsOverride {
}
