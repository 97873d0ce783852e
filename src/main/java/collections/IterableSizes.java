package collections;

import java.util.Collection;

public final class IterableSizes {
    /** A collection's size, else 10: a first capacity for a list built from the iterable. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
