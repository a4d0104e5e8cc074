/*
 * Minimal contract for anything that supplies an untyped Iterator.
 */
package iterables;

import java.util.Iterator;

public interface IterableSource {

    Iterator iterator();

}
