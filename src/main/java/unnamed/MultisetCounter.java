package unnamed;

import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSortedMultiset;

import java.util.function.ToIntFunction;

// ToIntFunction для ImmutableMultiset и ImmutableSortedMultiset, выбор по kind
public final class MultisetCounter implements ToIntFunction {
    /**
     * Both kinds count each element once.
     */
    public final int kind;

    public MultisetCounter(int kind) {
        this.kind = kind;
    }

    /**
     * The kind is fixed at construction, so every call on one instance takes the same branch.
     */
    @Override
    public int applyAsInt(Object arg) {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }
}
