// Stand-in for CameraX's DaggerCameraPipeComponent.CameraGraphComponentImpl
// (androidx.camera.camera2.pipe.config): its modules (cameraGraphConfigModule), and the providers
// of its parts.
package unnamed;

import dagger.internal.DelegateFactory;
import dagger.internal.Provider;

public final class CameraGraphComponentImpl {
    public final n9 cameraGraphConfigModule;
    public Provider provideCameraBackendProvider;
    public Provider provideCameraMetadataProvider;
    public Provider listener3AProvider;
    public Provider graphProcessorImplProvider;
    public Provider streamGraphImplProvider;
    public Provider provideSurfaceGraphProvider;
    public Provider frameCaptureQueueProvider;
    public Provider provideSystemClockOffsetsProvider;
    public Provider provideFrameDistributorProvider;
    public Provider provideRequestListenersProvider;
    public Provider graphSessionLockProvider;
    public Provider provideCameraGraphCoroutineScopeProvider;
    public Provider cameraGraphParametersImplProvider;
    public Provider cameraGraphRequestListenersImplProvider;
    public Provider graphState3AProvider;
    public Provider controller3AProvider;
    public DelegateFactory provideCameraControllerProvider;

    public CameraGraphComponentImpl(n9 cameraGraphConfigModule) {
        this.cameraGraphConfigModule = cameraGraphConfigModule;
    }
}
