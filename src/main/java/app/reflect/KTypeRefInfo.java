/*
 * Type reference giving its classifier, its type arguments and whether it is marked nullable.
 */
package app.reflect;

import java.util.List;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface KTypeRefInfo extends KAnnotatedElement {
    List getArguments();

    KClassifier getClassifier();

    boolean isMarkedNullable();
}
