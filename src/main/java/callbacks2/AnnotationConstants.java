package callbacks2;

import java.util.Set;

import og.t_2;

public abstract class AnnotationConstants {

    /**
     * Built once at class load; holds two fully qualified annotation names.
     */
    public static final Set internalAnnotationNames = t_2.O0(new ui.c_2[]{
            new ui.c_2("kotlin.internal.NoInfer"),
            new ui.c_2("kotlin.internal.Exact")
    });

}
