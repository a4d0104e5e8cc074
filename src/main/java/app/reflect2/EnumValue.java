/*
 * Element value holding an enum constant alongside its ElementRef, which the ElementValue base
 * keeps.
 */
package app.reflect2;

import api.AnnotationValueVisitor;
import names.ElementRef;

public final class EnumValue extends ElementValue implements AnnotationValueVisitor {
    public final Enum enumValue;

    public EnumValue(ElementRef element, Enum value) {
        super(element);
        this.enumValue = value;
    }
}
