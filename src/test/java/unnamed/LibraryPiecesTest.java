/*
 * Drives single library pieces directly under Robolectric, mostly through MultiTaskCallable, whose
 * integer argument picks what invoke() does with the object it is given. The pieces include
 * removing a store file from a registry, building an image-cache HTTP client, checking a
 * preferences file name, probing window-extension classes and packing a version. The remaining
 * tests hand anonymous implementations to query, mutex, coroutine, callback, notification and
 * resources helpers. Those implementations log or count what they are asked, and each test
 * compares that log with the order the helper must keep.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.StatFs;

import com.hiennv.flutter_callkit_incoming.CallkitNotificationManager;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import okhttp3.OkHttpClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypeByCode() {
        // BY_CODE maps integer codes to NetworkType. A code with no entry, such as 18, gives null
        // rather than a default value.
        assertEquals(NetworkType.WIFI, NetworkType.BY_CODE.get(1));
        assertEquals(NetworkType.VPN, NetworkType.BY_CODE.get(17));
        assertEquals(NetworkType.NONE, NetworkType.BY_CODE.get(-1));
        assertNull(NetworkType.BY_CODE.get(18));
    }

    @Test
    public void storeFileLeavesRegistry() {
        File file = new File(context.getFilesDir(), "a.preferences_pb");
        // The path is registered first, so the assertion below shows that mode 0 removes it from
        // activeFiles; mode 0 returns Unit.INSTANCE.
        StoreFileRegistry.activeFiles.add(file.getAbsolutePath());
        assertSame(Unit.INSTANCE, new MultiTaskCallable(file, 0).invoke());
        assertFalse(StoreFileRegistry.activeFiles.contains(file.getAbsolutePath()));
    }

    /**
     * Builds the client with mode 1 and returns its cache limit. A negative block count leaves
     * StatFs unregistered for the directory; otherwise the shadow reports that many blocks, with
     * none free or available.
     */
    private long cacheSize(long blocks) {
        File dir = new File(context.getCacheDir(), "image_cache");
        if (blocks >= 0) ShadowStatFs.registerStats(dir, (int) blocks, 0, 0);
        // Mode 1 reads the context from the holder's field, so it must be set before invoke.
        ContextHolder holder = new ContextHolder();
        holder.context = context;
        OkHttpClient client = (OkHttpClient) new MultiTaskCallable(holder, 1).invoke();
        // The cache always lives in image_cache under the cache directory, whatever the size.
        assertEquals(dir, client.cache().directory());
        return client.cache().maxSize();
    }

    @Test
    public void imageCacheSizedByVolume() {
        // The block size is read from the shadow, so the expected sizes hold for any size
        // Robolectric reports.
        long blockSize = new StatFs(context.getCacheDir().getPath()).getBlockSizeLong();
        assertEquals(10485760L, cacheSize(-1)); // StatFs reports nothing
        // The size is 2% of the volume, computed as blocks times block size. With 4096-byte
        // blocks, 1,000,000 blocks give 0.02 × 4,096,000,000 = 81,920,000 bytes.
        assertEquals((long) (0.02 * 1_000_000 * blockSize), cacheSize(1_000_000));
        // With 4096-byte blocks, 2% of 100,000,000 blocks would be 8,192,000,000 bytes, yet the
        // result is 262144000, so larger volumes are held at that limit.
        assertEquals(262144000L, cacheSize(100_000_000));
    }

    @Test
    public void preferencesFileNameChecked() {
        File good = new File("x.preferences_pb");
        // Mode 2 takes the File from a FileSource and returns its absolute form when the name ends
        // in .preferences_pb. A name with another suffix after that, such as .bak, fails with
        // IllegalStateException.
        assertEquals(good.getAbsoluteFile(), new MultiTaskCallable((FileSource) () -> good, 2).invoke());
        assertThrows(IllegalStateException.class,
                () -> new MultiTaskCallable((FileSource) () -> new File("x.preferences_pb.bak"), 2).invoke());
    }

    public static class Extensions {
    }

    public static class GoodProvider {
        public static Extensions getWindowExtensions() {
            return null;
        }
    }

    public static class WrongProvider {
        public static Object getWindowExtensions() {
            return null;
        }
    }

    /**
     * Runs mode 3 on an ExtensionLoader whose loadClass is overridden outright, so only the two
     * names answered here resolve and nothing is found through the test classpath.
     */
    private Object extensionsCheck(Class<?> provider) {
        ExtensionLoader loader = new ExtensionLoader();
        loader.classLoader = new ClassLoader(null) {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException {
                // With a null provider, the provider's name matches neither branch and throws,
                // which the third assertion below relies on.
                if (name.endsWith("WindowExtensionsProvider") && provider != null) return provider;
                if (name.endsWith("WindowExtensions")) return Extensions.class;
                throw new ClassNotFoundException(name);
            }
        };
        return new MultiTaskCallable(loader, 3).invoke();
    }

    @Test
    public void windowExtensionsChecked() {
        // Both providers return null at run time and differ only in the declared return type. Mode
        // 3 therefore gives true only when getWindowExtensions is declared to return the loaded
        // extensions class; a missing provider class propagates ClassNotFoundException.
        assertEquals(true, extensionsCheck(GoodProvider.class));
        assertEquals(false, extensionsCheck(WrongProvider.class));
        assertThrows(ClassNotFoundException.class, () -> extensionsCheck(null));
    }

    @Test
    public void versionPacked() {
        SemanticVersion version = new SemanticVersion();
        version.major = 1;
        version.minor = 2;
        version.patch = 3;
        // Mode 4 shifts major by 64 bits, minor by 32 and leaves patch unshifted. For 1.2.3 that
        // is 2^64 + 2·2^32 + 3 = 18446744082299486211.
        BigInteger expected = BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf((2L << 32) + 3));
        assertEquals(expected, new MultiTaskCallable(version, 4).invoke());
    }

    @Test
    public void queryFunctionSendsCommandThenFinishes() {
        List<String> log = new ArrayList<>();
        QuerySession session = new QuerySession() {
            public QueryResult execute(QueryCommand command) {
                if (command.key == null) throw new IllegalStateException();
                log.add(command.command + command.key);
                return null;
            }

            public void finish() {
                log.add("finish");
            }
        };
        // Mode 0 sends command S and mode 1 sends command U, each with the key, and finish follows
        // only after execute has returned.
        new SimpleQueryFunction("k", 0).apply(session);
        new SimpleQueryFunction("k", 1).apply(session);
        // The key reaches execute unchanged, null included. Because execute throws here, no finish
        // is logged for this call.
        assertThrows(IllegalStateException.class, () -> new SimpleQueryFunction(null, 0).apply(session));
        assertEquals(List.of("Sk", "finish", "Uk", "finish"), log);
    }

    @Test
    public void mutexLockPassesSuspension() {
        Continuation<Object> continuation = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        Mutex mutex = MutexKt.Mutex(false);
        // A free mutex is taken without suspending, so the call returns Unit.INSTANCE; nothing
        // unlocks it afterwards.
        assertSame(Unit.INSTANCE, MutexLockFunction.INSTANCE.invoke(mutex, continuation));
        // The mutex is held now, so a second lock suspends.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), MutexLockFunction.INSTANCE.invoke(mutex, continuation));
    }

    @Test
    public void stateMachineResumesCollection() {
        List<Object> seen = new ArrayList<>();
        Flow<Object> source = (collector, continuation) -> {
            seen.add(continuation);
            return "next";
        };
        // invokeSuspend stores its argument in result and makes stateFlags negative. It then
        // collects the source with the machine itself as the continuation and returns whatever
        // collect returned.
        CoroutineStateMachine machine = new CoroutineStateMachine(source, null);
        assertEquals("next", machine.invokeSuspend("value"));
        assertEquals("value", machine.result);
        assertTrue(machine.stateFlags < 0);
        assertEquals(List.of(machine), seen);
    }

    @Test
    public void callbackRunnerPrefersPrimary() {
        List<String> asked = new ArrayList<>();
        CallbackHolder holder = new CallbackHolder() {
            public Object primaryCallback() {
                asked.add("primary");
                // Primary stays null until the log holds more than two entries, so the first ask
                // falls back while later asks get p. The expected log fixes the combined order
                // over both runs.
                return asked.size() > 2 ? "p" : null;
            }

            public Object fallbackCallback() {
                asked.add("fallback");
                return "f";
            }
        };
        new CallbackRunner(holder, (Bitmap) null).run();
        new CallbackRunner(holder, 0).run();
        assertEquals(List.of("primary", "fallback", "fallback", "primary", "primary"), asked);
    }

    @Test
    public void bitmapGoesToNotificationByMode() {
        CallkitNotificationManager manager = new CallkitNotificationManager();
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Mode 0 puts the bitmap only in incomingBackground; mode 1 puts it in missedBackground
        // and records the id in lastId.
        new BitmapNotificationCallback(manager, true, 7, 0).invoke(bitmap);
        assertSame(bitmap, manager.incomingBackground);
        assertNull(manager.missedBackground);
        new BitmapNotificationCallback(manager, false, 8, 1).invoke(bitmap);
        assertSame(bitmap, manager.missedBackground);
        assertEquals(8, manager.lastId);
    }

    @Test
    public void resourcesCheckedForWrapper() {
        int[] reads = new int[1];
        Resources wrapped = new WrappedResources(context.getResources());
        // checkResources runs once on the plain context and once on one returning a
        // WrappedResources. The counter sums every getResources call over both, so the total of
        // three pins how many reads the check makes.
        for (Resources resources : new Resources[]{context.getResources(), wrapped}) {
            ResourcesAwareContext.checkResources(new ContextWrapper(context) {
                @Override
                public Resources getResources() {
                    reads[0]++;
                    return resources;
                }
            });
        }
        assertEquals(3, reads[0]);
    }
}
