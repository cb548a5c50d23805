// Stand-in for a library's target of an indexed provider: m is the provider set on it.
package unnamed;

import dagger.internal.Provider;

public final class u63 {
    public Provider m;
}
