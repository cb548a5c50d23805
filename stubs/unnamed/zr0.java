// Stand-in for a library holder of one part m: Dagger's SetBuilder (m a list that k adds to)
// when built with a size, otherwise the part it is built with.
package unnamed;

import java.util.ArrayList;

public final class zr0 {
    public final Object m;

    public zr0(int size) {
        m = new ArrayList<Object>(size);
    }

    public zr0(Object m) {
        this.m = m;
    }

    @SuppressWarnings("unchecked")
    public void k(Object value) {
        ((ArrayList<Object>) m).add(value);
    }
}
