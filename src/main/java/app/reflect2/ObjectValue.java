/*
 * Element value holding an arbitrary Object payload with its ElementRef, which the ElementValue
 * base keeps.
 */
package app.reflect2;

import api.AnnotationValueVisitor;
import names.ElementRef;

public final class ObjectValue extends ElementValue implements AnnotationValueVisitor {
    public final Object value;

    public ObjectValue(ElementRef element, Object obj) {
        super(element);
        this.value = obj;
    }
}
