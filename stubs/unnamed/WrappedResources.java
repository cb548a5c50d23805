// Stand-in for AppCompat's Resources wrapper.
package unnamed;

import android.content.res.Resources;

public class WrappedResources extends Resources {
    public WrappedResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
