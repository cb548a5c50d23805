// Stand-in for CameraX's DaggerCameraAppComponent.CameraComponentImpl
// (androidx.camera.camera2.config): its camera config and streamSpecsCalculator, and the
// providers of its parts.
package unnamed;

import dagger.internal.DelegateFactory;
import dagger.internal.Provider;

public final class CameraComponentImpl {
    public final CameraConfig cameraConfig;
    public final StreamSpecsCalculator streamSpecsCalculator;
    public Provider provideCameraMetadataProvider;
    public Provider cameraPipeCameraPropertiesProvider;
    public Provider provideZslControlProvider;
    public Provider provideStreamConfigurationMapProvider;
    public Provider outputSizesCorrectorProvider;
    public Provider streamConfigurationMapCompatProvider;
    public Provider cameraQuirksProvider;
    public Provider provideUseCaseThreadsProvider;
    public Provider state3AControlProvider;
    public Provider comboRequestListenerProvider;
    public Provider lowLightBoostControlProvider;
    public Provider evCompImplProvider;
    public Provider evCompControlProvider;
    public Provider torchControlProvider;
    public Provider flashControlProvider;
    public Provider focusMeteringControlProvider;
    public Provider stillCaptureRequestControlProvider;
    public Provider videoUsageControlProvider;
    public Provider zoomControlProvider;
    public Provider camera2CameraControlCompatImplProvider;
    public Provider provideCamera2CameraControlProvider;
    public Provider cameraStateAdapterProvider;
    public Provider cameraControlStateAdapterProvider;
    public Provider cameraCallbackMapProvider;
    public Provider provideCameraIdStringProvider;
    public Provider provideEncoderProfilesProvider;
    public Provider intrinsicZoomCalculatorImplProvider;
    public Provider cameraInfoAdapterProvider;
    public Provider cameraGraphConfigProvider;
    public Provider useCaseManagerProvider;
    public Provider cameraControlAdapterProvider;
    public DelegateFactory cameraInternalAdapterProvider;

    public CameraComponentImpl(CameraConfig cameraConfig, StreamSpecsCalculator streamSpecsCalculator) {
        this.cameraConfig = cameraConfig;
        this.streamSpecsCalculator = streamSpecsCalculator;
    }

    public TemplateParamsOverride templateParamsOverride() {
        return new TemplateParamsOverride();
    }

    public ZoomCompat zoomCompat() {
        return new ZoomCompat();
    }
}
