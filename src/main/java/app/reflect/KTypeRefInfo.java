package app.reflect;

import java.util.List;

/**
 * Type reference: classifier, type arguments and whether it is marked nullable.
 */
public interface KTypeRefInfo extends KAnnotatedInfo {
    List getArguments();

    KClassifierBase getClassifier();

    boolean isMarkedNullable();
}
