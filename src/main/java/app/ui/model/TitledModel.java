/*
 * Annotation holder that also exposes a title string.
 */
package app.ui.model;

import domain.AnnotationHolder;

public interface TitledModel extends AnnotationHolder {
    String getTitle();
}
