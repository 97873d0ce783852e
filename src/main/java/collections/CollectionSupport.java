package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection builders and checks, handed on to kotlin-stdlib. */
public final class CollectionSupport {
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
