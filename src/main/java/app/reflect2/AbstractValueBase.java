/*
 * Empty abstract base giving subclasses the ValueMarker type without adding any state.
 */
package app.reflect2;

import api.ValueMarker;

public abstract class AbstractValueBase implements ValueMarker {
}
