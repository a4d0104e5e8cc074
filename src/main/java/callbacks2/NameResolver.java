package callbacks2;

import model.Place;

/**
 * Functional interface for resolving names from items.
 */
public interface NameResolver {
    /**
     * Single abstract method, so a lambda can implement this interface.
     */
    String render(Place item, BooleanCallback index);
}
