/*
 * Runs one of five tasks, chosen by kind, on an input whose type depends on that kind. Kind 0
 * unregisters a file path. Kind 1 builds an HTTP client with a disk cache. Kind 2 checks a
 * preferences file's extension. Kind 3 tests window-extension classes through reflection. Every
 * other kind packs a version into one number.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class MultiTaskCallable extends Lambda implements Function0 {
    public final int kind;
    public final Object input;

    public MultiTaskCallable(Object input, int kind) {
        super(0);
        this.kind = kind;
        this.input = input;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Object lock = StoreFileRegistry.activeFilesLock;
                File file = (File) this.input;
                // Removal is done under StoreFileRegistry's lock, so it cannot overlap other code
                // that locks on it; removing a path that is absent changes nothing.
                synchronized (lock) {
                    StoreFileRegistry.activeFiles.remove(file.getAbsolutePath());
                }
                return Unit.INSTANCE;
            }
            case 1: {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                Context context = ((ContextHolder) this.input).context;
                // Throws NullPointerException here if the holder has no context.
                context.getClass();
                File cacheDir = new File(context.getCacheDir(), "image_cache");
                // The directory is created before StatFs reads it, so the path exists when the
                // volume is measured.
                cacheDir.mkdirs();
                long cacheSize = 10485760L; // Default 10MB
                try {
                    StatFs stat = new StatFs(cacheDir.getAbsolutePath());
                    // Use 2% of the volume's total size, keep between 10MB and 250MB
                    cacheSize = (long) (0.02 * stat.getBlockCountLong() * stat.getBlockSizeLong());
                    if (cacheSize < 10485760L) {
                        cacheSize = 10485760L; 
                    } else if (cacheSize > 262144000L) {
                        cacheSize = 262144000L;
                    }
                } catch (Exception e) {
                    // Fallback to default size if StatFs fails
                }
                
                builder.cache(new Cache(cacheDir, cacheSize));
                return new OkHttpClient(builder);
            }
            case 2: {
                FileSource fileSource = (FileSource) this.input;
                File file = (File) fileSource.get();
                String name = file.getName();
                name.getClass();
                
                // A name with no dot yields an empty extension, so it is rejected. Only the text
                // after the last dot counts, so "a.preferences_pb" passes and "preferences_pb.bak"
                // fails.
                if (StringsKt.substringAfterLast(name, '.', "").equals("preferences_pb")) {
                    File absoluteFile = file.getAbsoluteFile();
                    absoluteFile.getClass();
                    return absoluteFile;
                }
                
                Logger.error("File extension for file: ", file, " does not match required extension for Preferences file: preferences_pb");
                // A null return, after logging, marks the file as unusable; callers must handle
                // it.
                return null;
            }
            case 3: {
                ExtensionLoader loader = (ExtensionLoader) this.input;
                try {
                    Class<?> providerClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider");
                    providerClass.getClass();
                    Method getExtensionsMethod = providerClass.getDeclaredMethod("getWindowExtensions", new Class[0]);
                    Class<?> extensionsClass = loader.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
                    extensionsClass.getClass();
                    getExtensionsMethod.getClass();
                    
                    // Returns a Boolean, true only when getWindowExtensions is public and its
                    // declared return type is exactly WindowExtensions.
                    return getExtensionsMethod.getReturnType().equals(extensionsClass) &&
                           Modifier.isPublic(getExtensionsMethod.getModifiers());
                } catch (ReflectiveOperationException e) {
                    // A missing class or method is rethrown as the original checked exception, not
                    // wrapped.
                    throw sneakyThrow(e);
                }
            }
            default: {
                SemanticVersion version = (SemanticVersion) this.input;
                BigInteger major = BigInteger.valueOf(version.major);
                BigInteger majorShifted = major.shiftLeft(32);
                BigInteger minor = BigInteger.valueOf(version.minor);
                // Major is shifted left by 64 bits in total and minor by 32, then patch is ORed
                // in. Example: version 1.2.3 becomes 2^64 + 2·2^32 + 3, so larger versions give
                // larger numbers while each part fits in 32 bits.
                BigInteger majorMinorShifted = majorShifted.or(minor).shiftLeft(32);
                BigInteger patch = BigInteger.valueOf(version.patch);
                return majorMinorShifted.or(patch);
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
