/*
 * Marker subtype of KClassifier that declares no members of its own.
 */
package app.reflect;

import kotlin.reflect.KClassifier;

public interface KClassifierInfo extends KClassifier {
}
