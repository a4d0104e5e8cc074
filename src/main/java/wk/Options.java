/*
 * Read-only list of ByteStrings backed directly by the byteStrings array, stored alongside an int
 * trie. The size and the elements come from that array.
 */
package wk;

import java.util.RandomAccess;

import og.f_2;

public final class Options extends f_2 implements RandomAccess {

    public final ByteString[] byteStrings;
    public final int[] trie;

    public Options(ByteString[] byteStrings, int[] trie) {
        super(0);
        this.byteStrings = byteStrings;
        this.trie = trie;
    }

    @Override
    public final boolean contains(Object element) {
        // Arguments that are not ByteStrings answer false here, and -1 in indexOf and lastIndexOf,
        // before the superclass is asked.
        return !(element instanceof ByteString) ? false : super.contains((ByteString)element);
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final int indexOf(Object element) {
        return !(element instanceof ByteString) ? -1 : super.indexOf((ByteString)element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return !(element instanceof ByteString) ? -1 : super.lastIndexOf((ByteString)element);
    }

    @Override
    public final Object get(int index) {
        // Bounds come from the array, so an index outside 0 to byteStrings.length minus 1 throws
        // ArrayIndexOutOfBoundsException.
        return this.byteStrings[index];
    }
}
