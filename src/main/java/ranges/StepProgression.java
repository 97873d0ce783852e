/*
 * An Iterable over ints from first by step, with last trimmed to the final element actually
 * reached. For example, first 0, last 10, step 3 yields 0, 3, 6, 9 and stores 9 as last. The
 * Kotlin factory rejects a zero step.
 */
package ranges;

import kotlin.ranges.IntProgression;

/** The ints from first towards last by step, as Kotlin's IntProgression computes its last element. */
public final class StepProgression implements Iterable {
    public final int first;
    public final int last;
    public final int step;

    public StepProgression(int first, int last, int step) {
        this.first = first;
        this.last = IntProgression.Companion.fromClosedRange(first, last, step).getLast();
        this.step = step;
    }

    @Override
    public StepProgressionIterator iterator() {
        return new StepProgressionIterator(first, last, step);
    }
}
