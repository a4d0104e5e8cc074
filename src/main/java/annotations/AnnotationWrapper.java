/*
 * Wraps a single Annotation instance in a public final field so it can be passed around as an
 * AnnotationHolder.
 */
package annotations;

import java.lang.annotation.Annotation;

import domain.AnnotationHolder;

/**
 * Wrapper class for annotation instances.
 */
public final class AnnotationWrapper implements AnnotationHolder {
    public final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        this.annotation = annotation;
    }
}
