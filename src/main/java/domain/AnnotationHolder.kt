package domain

/**
 * Something that holds an annotation ([annotations.AnnotationWrapper], [app.ui.model.TitledModel]);
 * its callers name no members of it.
 */
interface AnnotationHolder
