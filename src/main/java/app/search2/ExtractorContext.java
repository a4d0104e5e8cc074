/*
 * Context type that adds nothing to BaseContext. Its constructor forwards the container,
 * containing declaration, type-parameter owner, flag, mode and annotation holder unchanged to the
 * base.
 */
package app.search2;

import base.BaseContext;
import descriptors.AnnotationHolder;
import descriptors.Container;
import descriptors.Declaration;
import meta.TypeParameterOwner;

public final class ExtractorContext extends BaseContext {
    public ExtractorContext(Container containerContext, Declaration containingDeclaration, TypeParameterOwner typeParameterOwner, boolean flag, int mode, AnnotationHolder components) {
        super(containerContext, containingDeclaration, typeParameterOwner, flag, mode, components);
    }
}
