/*
 * Iterable source that can also hand out a sub-source for a given index.
 */
package iterables;

public interface IndexedIterable extends IterableSource {
    IterableSource elementsAt(int index);
}
