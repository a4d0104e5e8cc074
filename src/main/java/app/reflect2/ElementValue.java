/*
 * Abstract base storing the ElementRef that each subclass's value is attached to.
 */
package app.reflect2;

import api.AnnotationValueVisitor;
import names.ElementRef;

public abstract class ElementValue implements AnnotationValueVisitor {
    public final ElementRef element;

    public ElementValue(ElementRef element) {
        this.element = element;
    }
}
