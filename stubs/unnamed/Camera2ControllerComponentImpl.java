// Stand-in for CameraX's DaggerCameraPipeComponent.Camera2ControllerComponentImpl
// (androidx.camera.camera2.pipe.config): its providers are kind 2 ReleaseDescriptors over its
// parent component (cameraPipeComponentImpl) and its modules (camera2ControllerConfig), as Dagger
// wires them.
package unnamed;

public final class Camera2ControllerComponentImpl {
    public final d9 camera2ControllerConfig;
    public final CameraPipeComponentImpl cameraPipeComponentImpl;
    public final ReleaseDescriptor provideCoroutineScopeProvider, provideCameraStatusMonitorProvider,
            androidMSessionFactoryProvider, androidMHighSpeedSessionFactoryProvider,
            androidNSessionFactoryProvider, androidPSessionFactoryProvider,
            androidExtensionSessionFactoryProvider, provideSessionFactoryProvider,
            camera2CameraControllerProvider;

    public Camera2ControllerComponentImpl(CameraPipeComponentImpl cameraPipeComponentImpl,
            d9 camera2ControllerConfig) {
        this.camera2ControllerConfig = camera2ControllerConfig;
        this.cameraPipeComponentImpl = cameraPipeComponentImpl;
        camera2CameraControllerProvider = provider(0);
        provideCoroutineScopeProvider = provider(1);
        provideCameraStatusMonitorProvider = provider(2);
        provideSessionFactoryProvider = provider(3);
        androidMSessionFactoryProvider = provider(4);
        androidMHighSpeedSessionFactoryProvider = provider(5);
        androidNSessionFactoryProvider = provider(6);
        androidPSessionFactoryProvider = provider(7);
        androidExtensionSessionFactoryProvider = provider(8);
    }

    private ReleaseDescriptor provider(int code) {
        return new ReleaseDescriptor(cameraPipeComponentImpl, this, code, 2);
    }
}
