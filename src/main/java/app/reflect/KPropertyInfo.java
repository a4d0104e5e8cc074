/*
 * Property description that also exposes the declaration container owning it.
 */
package app.reflect;

import kotlin.reflect.KDeclarationContainer;

public interface KPropertyInfo extends KPropertyBaseInfo {
    KDeclarationContainer getOwner();
}
