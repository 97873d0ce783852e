/*
 * Yields first, then first plus step, and so on up to the stored final element, which must lie a
 * whole number of steps from first. Comparing for equality instead of order means the iterator
 * never adds step after that element.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a StepProgression; its state is public so that callers may step it in place. */
public final class StepProgressionIterator implements Iterator {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int next;

    public StepProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        // An empty range, e.g. first 5, last 3, step 1, starts with hasNext false and next set to
        // last.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        int value = next;
        // Reaching the final element clears hasNext instead of adding step, so it is returned once
        // and the call after it throws.
        if (value == finalElement) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
