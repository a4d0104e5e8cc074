/*
 * Element value holding a Class object alongside its ElementRef, which is stored through the
 * ElementValue base constructor.
 */
package app.reflect2;

import api.AnnotationValueVisitor;
import names.ElementRef;

public final class ClassValue extends ElementValue implements AnnotationValueVisitor {
    public final Class classValue;

    public ClassValue(ElementRef element, Class cls) {
        super(element);
        this.classValue = cls;
    }
}
