/*
 * Tests ReleaseDescriptor as a provider whose third constructor argument picks what get() builds
 * and whose fourth picks the component it reads from: 1 for the camera component, 2 for the
 * controller component, 3 for the graph component. Every component starts with all public Provider
 * and DelegateFactory fields returning null, so each test sets only the providers its code reads.
 * part() builds a kind-1 result and reads its field a to reach the pieces. Tests that change
 * SDK_INT or the global DeviceQuirks rely on restore() putting both back.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Build;

import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import dagger.internal.DelegateFactory;
import dagger.internal.Provider;

import kotlinx.coroutines.Dispatchers;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// Kinds 1, 2 and the rest: get() builds the camera graph parts from the component stand-ins.
@RunWith(RobolectricTestRunner.class)
public class ReleaseDescriptorCameraTest {
    /**
     * Read before any test changes SDK_INT, so restore() can put the real value back.
     */
    final int sdk = Build.VERSION.SDK_INT;
    /**
     * Shared with the camera component through part(), so quirks added mid-test change every later
     * part() result in that test.
     */
    final CameraQuirks quirks = new CameraQuirks();
    final CameraPipeComponentImpl pipe = providers(new CameraPipeComponentImpl());
    final CameraComponentImpl camera = providers(new CameraComponentImpl(new CameraConfig("0"), null));

    // Every provider of the component gives null unless a test sets it.
    static <T> T providers(T component) {
        try {
            // getFields() returns only public fields, inherited ones included, so non-public
            // providers keep whatever the constructor gave them.
            for (Field field : component.getClass().getFields()) {
                if (field.getType() == Provider.class) field.set(component, (Provider) () -> null);
                // The delegate is set before the factory is stored, so calls through it reach the
                // null-returning provider rather than an unset delegate.
                if (field.getType() == DelegateFactory.class) {
                    DelegateFactory delegate = new DelegateFactory();
                    DelegateFactory.setDelegate(delegate, (Provider) () -> null);
                    field.set(component, delegate);
                }
            }
            return component;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void restore() {
        // Build.VERSION.SDK_INT is static and outlives the test, so leaving a changed value would
        // alter session-factory choices in later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // DeviceQuirks is global, unlike the per-test quirks field, so quirks added to it must be
        // cleared here.
        DeviceQuirks.getAll().quirks.clear();
    }

    Object[] part(int code) {
        // Set on each call, so the built parts read the quirks as they stand at that moment.
        camera.cameraQuirksProvider = () -> quirks;
        Object part = new ReleaseDescriptor(new CameraAppComponentImpl(new d9()), camera, code, 1).get();
        return ReflectionHelpers.getField(part, "a");
    }

    Object sessionFactory(int sdk, int mode) {
        // The factory choice reads SDK_INT while get() runs, so it must be set first.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        d9 modules = new d9();
        // The second CameraGraph.Config argument is the session mode that
        // sessionFactoryByModeAndSdk varies.
        modules.b = new CameraGraph.Config("0", mode, List.of());
        return new ReleaseDescriptor(pipe, new Camera2ControllerComponentImpl(pipe, modules), 3, 2).get();
    }

    @Test
    public void graphRegistersNewController() {
        // The unconfined dispatcher runs coroutine work in the calling thread until it first
        // suspends, so the test needs no thread of its own.
        pipe.provideThreadsProvider = () -> new Threads(Dispatchers.getUnconfined());
        CameraGraphComponentImpl graph = providers(new CameraGraphComponentImpl(new n9(0, new CameraGraph.Config("0", 0, List.of()), null)));
        Camera2Backend registry = new Camera2Backend(null, new zr0(pipe));
        graph.provideCameraBackendProvider = () -> registry;
        Camera2CameraController controller = (Camera2CameraController) new ReleaseDescriptor(pipe, graph, 8, 3).get();
        // Building the controller registers it as the backend's only active controller.
        assertEquals(List.of(controller), registry.activeCameraControllers);
        // The config has mode 0, so slot 7 holds the same P factory that sessionFactory(35, 0)
        // returns.
        assertTrue(controller.a[7] instanceof AndroidPSessionFactory);
    }

    @Test
    public void requestListenersEachOnce() {
        Listener3A listener = new Listener3A();
        FrameDistributor frameTracker = new FrameDistributor();
        y52 configured = new Listener3A();
        CameraGraphComponentImpl graph = providers(new CameraGraphComponentImpl(new n9(0, new CameraGraph.Config("0", 0, List.of(configured)), null)));
        graph.listener3AProvider = () -> listener;
        graph.provideFrameDistributorProvider = () -> frameTracker;
        // Order is the 3A listener, then the frame distributor, then the config's own listeners,
        // and each appears exactly once.
        assertEquals(List.of(listener, frameTracker, configured),
                new ReleaseDescriptor(pipe, graph, 5, 3).get());
    }

    @Test
    public void sessionFactoryByModeAndSdk() {
        // Mode 0 gets the P factory at SDK 35, and mode 1 gets it from SDK 28. At SDK 27, mode 1
        // falls back to the M high-speed factory and mode 0 to a k6 whose a[3] is 1.
        assertTrue(sessionFactory(35, 0) instanceof AndroidPSessionFactory);
        assertTrue(sessionFactory(28, 1) instanceof AndroidPSessionFactory);
        assertTrue(sessionFactory(31, 2) instanceof AndroidExtensionSessionFactory);
        assertTrue(sessionFactory(27, 1) instanceof AndroidMHighSpeedSessionFactory);
        assertEquals(1, ((k6) sessionFactory(27, 0)).a[3]);
        // Mode 2 needs SDK 31. At 30, get() returns null and logs the reason under the tag
        // Dalvevex instead of throwing.
        assertNull(sessionFactory(30, 2));
        assertEquals("Cannot use Extension sessions below Android S",
                ShadowLog.getLogsForTag("Dalvevex").get(0).msg);
    }

    @Test
    public void workaroundsChosenByQuirk() {
        // With no quirks, codes 6, 15 and 17 pick u31.y, ea0.y and u31.z, at indexes 1, 4 and 1 of
        // the parts.
        assertSame(u31.y, part(6)[1]);
        assertSame(ea0.y, part(15)[4]);
        assertSame(u31.z, part(17)[1]);
        quirks.getQuirks().quirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        quirks.getQuirks().quirks.add(new TorchFlashRequiredFor3aUpdateQuirk());
        quirks.getQuirks().quirks.add(new AfRegionFlipHorizontallyQuirk());
        // With all three camera quirks present, each of the three choices switches.
        assertSame(ea0.o, part(6)[1]);
        assertSame(ea0.B, part(15)[4]);
        assertSame(ea0.v, part(17)[1]);
        quirks.getQuirks().quirks.clear();
        // The camera quirks are cleared and this quirk is added to the global DeviceQuirks, yet
        // code 6 still picks ea0.o, so that choice reads device quirks too.
        DeviceQuirks.getAll().quirks.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        assertSame(ea0.o, part(6)[1]);
    }

    @Test
    public void cameraBuiltFromItsOwnControlAndInfo() {
        // Codes 24 and 31 build the adapters from this same camera, so code 0 assembles the camera
        // from its own info and control.
        camera.cameraInfoAdapterProvider = () -> new ReleaseDescriptor(null, camera, 24, 1).get();
        camera.cameraControlAdapterProvider = () -> new ReleaseDescriptor(null, camera, 31, 1).get();
        Object[] parts = part(0);
        assertTrue(parts[2] instanceof CameraInfoAdapter);
        assertTrue(parts[3] instanceof CameraControlAdapter);
    }

    @Test
    public void metadata() {
        CameraMetadata metadata = new Camera2CameraMetadata(java.util.Map.of());
        d9 modules = new d9();
        // The lookup answers only camera id "0", which matches the CameraConfig the camera
        // component was built with.
        modules.c = new CameraPipe(new CameraDevicesImpl(id -> "0".equals(id) ? metadata : null));
        assertSame(metadata, new ReleaseDescriptor(new CameraAppComponentImpl(modules), camera, 4, 1).get());
        modules.c = new CameraPipe(new CameraDevicesImpl(id -> {
            throw new DoNotDisturbException();
        }));
        // A DoNotDisturbException from the device lookup makes code 4 return null instead of
        // propagating.
        assertNull(new ReleaseDescriptor(new CameraAppComponentImpl(modules), camera, 4, 1).get());
        // Code 9 returns null when the camera's providers are left at null.
        assertNull(new ReleaseDescriptor(null, camera, 9, 1).get());
    }

    @Test
    public void codeOutsideKindRange() {
        // Codes past each kind's range throw AssertionError rather than returning null. Code 32
        // lies past 31, the highest kind-1 code used here.
        assertThrows(AssertionError.class, () -> new ReleaseDescriptor(null, camera, 32, 1).get());
        assertThrows(AssertionError.class,
                () -> new ReleaseDescriptor(pipe, new Camera2ControllerComponentImpl(pipe, new d9()), 9, 2).get());
        assertThrows(AssertionError.class, () -> new ReleaseDescriptor(pipe, new CameraGraphComponentImpl(null), 18, 3).get());
    }
}
