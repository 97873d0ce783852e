package collections;

import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class MapUtils {
    /** A map of the list's kotlin.Pair elements, first to second, handed on to kotlin-stdlib. */
    public static Map toMap(List pairs) {
        return MapsKt.toMap(pairs);
    }
}
