/*
 * Type wrapper over a raw Class. getType returns the class itself, since Class implements
 * java.lang.reflect.Type. getAnnotations always returns the shared Defaults2.EMPTY collection.
 */
package app.reflect2;

import java.lang.reflect.Type;
import java.util.Collection;

import api.TypeAnnotated;
import common.Defaults2;

public final class JavaClassType extends TypeBase implements TypeAnnotated {
    public final Class rawClass;

    public JavaClassType(Class cls) {
        this.rawClass = cls;
    }

    @Override
    public Type getType() {
        return this.rawClass;
    }

    @Override
    public Collection getAnnotations() {
        return Defaults2.EMPTY;
    }
}
