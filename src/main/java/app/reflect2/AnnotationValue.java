/*
 * Element value whose payload is an Annotation. It is paired with the ElementRef it belongs to,
 * which the ElementValue base stores.
 */
package app.reflect2;

import java.lang.annotation.Annotation;

import api.AnnotationValueVisitor;
import names.ElementRef;

public final class AnnotationValue extends ElementValue implements AnnotationValueVisitor {
    public final Annotation annotation;

    public AnnotationValue(ElementRef element, Annotation annotation) {
        super(element);
        this.annotation = annotation;
    }
}
