/*
 * BiConsumer that accumulates elements into a multiset. Each element is mapped to a key and a
 * count, and the key is added that many times.
 */
package unnamed;

import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.Multiset;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

public final class SortedMultisetCollector implements BiConsumer {
    public final Function keyMapper;
    public final ToIntFunction countMapper;

    public SortedMultisetCollector(Function function, ToIntFunction toIntFunction) {
        this.keyMapper = function;
        this.countMapper = toIntFunction;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ((Multiset) obj).add(com.google.common.base.Preconditions.checkNotNull(this.keyMapper.apply(obj2)), this.countMapper.applyAsInt(obj2));
    }
}
