/*
 * Holds a set of two Kotlin FqNames, kotlin.internal.NoInfer and kotlin.internal.Exact, built once
 * at class load.
 */
package callbacks2;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class AnnotationConstants {

    public static final Set internalAnnotationNames = SetsKt.setOf(new FqName[]{
            new FqName("kotlin.internal.NoInfer"),
            new FqName("kotlin.internal.Exact")
    });

}
