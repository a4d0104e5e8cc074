package app.reflect;

/**
 * Type view that joins the type, annotation and classifier contracts, adding label and text.
 */
public interface KTypeInfo extends KTypeBase, KAnnotatedInfo, KClassifierBase {
    @Override
    int hashCode();

    boolean isLocal();

    String getLabel();

    boolean matches(Object obj);

    String getText();
}
