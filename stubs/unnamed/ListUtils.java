// Stand-in for Kotlin's collection helpers (CollectionsKt).
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ListUtils {
    private ListUtils() {
    }

    public static Object first(List list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(0);
    }

    public static Object firstOrNull(List list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static Set toMutableSet(Collection collection) {
        return new LinkedHashSet(collection);
    }

    public static List toList(Collection collection) {
        return new ArrayList(collection);
    }

    public static List sortedWith(Collection collection, Comparator comparator) {
        List sorted = new ArrayList(collection);
        sorted.sort(comparator);
        return sorted;
    }

    public static List take(int count, Iterable iterable) {
        if (count < 0) throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        List taken = new ArrayList();
        for (Object item : iterable) {
            if (taken.size() == count) break;
            taken.add(item);
        }
        return taken;
    }
}
