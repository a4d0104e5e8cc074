/*
 * Base for visitors that receive each value together with a Kotlin coroutine Continuation.
 */
package iterables;

public abstract class ValueVisitor
{
    public abstract void visit(Object value, kotlin.coroutines.Continuation continuation);
}
