/*
 * Shared empty source: iterating it yields nothing, and asking for elements at any index, even a
 * negative one, returns the same EMPTY singleton.
 */
package iterables;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

public final class EmptyIterable implements IterableSource, IndexedIterable {
    public static final EmptyIterable EMPTY = new EmptyIterable();

    @Override
    public final IterableSource elementsAt(int index) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
