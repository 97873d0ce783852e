/*
 * An empty map shared as one instance. AbstractMap builds its size, lookups and iteration on an
 * entry set that is always empty.
 */
package collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The one empty, unmodifiable map. */
public final class EmptyMapSingleton extends AbstractMap {
    public static final EmptyMapSingleton INSTANCE = new EmptyMapSingleton();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
