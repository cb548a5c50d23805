/*
 * Abstract ContextWrapper created with no base context. It also has a static helper that checks
 * whether a context's resources are WrappedResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class ResourcesAwareContext extends ContextWrapper {

    public static final Object EMPTY = null;

    public static void checkResources(Context context) {
        if (!(context.getResources() instanceof WrappedResources)) {
            context.getResources();
        }
    }

    protected ResourcesAwareContext() {
        // The base context is null, so ContextWrapper methods that delegate to the base fail until
        // a base is attached.
        super(null);
    }
}
