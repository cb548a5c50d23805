// Stand-in for the plugin object that a caller hands in with the Context it holds.
package unnamed;

import android.content.Context;

public class ContextHolder {
    public Context context;
}
