/*
 * Type description that is also an annotated element and classifier, adding a label, text, a local
 * flag and a matches test.
 */
package app.reflect;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KType;

public interface KTypeInfo extends KType, KAnnotatedElement, KClassifier {
    @Override
    int hashCode();

    boolean isLocal();

    String getLabel();

    boolean matches(Object obj);

    String getText();
}
