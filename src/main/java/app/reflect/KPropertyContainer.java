/*
 * Declaration container that can also be invoked as a BiCallback; declares no members.
 */
package app.reflect;

import functions.BiCallback;
import kotlin.reflect.KDeclarationContainer;

public interface KPropertyContainer extends KDeclarationContainer, BiCallback {
}
