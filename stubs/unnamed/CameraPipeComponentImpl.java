// Stand-in for CameraX's DaggerCameraPipeComponent.CameraPipeComponentImpl
// (androidx.camera.camera2.pipe.config): the providers its graphs read.
package unnamed;

import dagger.internal.Provider;

public final class CameraPipeComponentImpl {
    public Provider concurrentSessionSequencersProvider;
    public Provider provideCameraPipeJobProvider;
    public Provider provideThreadsProvider;
    public Provider provideCameraManagerProvider;
    public Provider systemTimeSourceProvider;
    public Provider camera2MetadataCacheProvider;
    public Provider provideStrictModeProvider;
    public Provider camera2QuirksProvider;
    public Provider audioRestrictionControllerImplProvider;
    public Provider pruningCamera2DeviceManagerProvider;
    public Provider provideCameraBackendsProvider;
    public Provider provideCameraContextProvider;
    public Provider provideCameraSurfaceManagerProvider;
}
