package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection operations, handed on to kotlin-stdlib. */
public final class CollectionUtils {
    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
