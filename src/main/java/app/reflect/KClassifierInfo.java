package app.reflect;

/**
 * Adds no members; only ties implementers to KClassifierBase.
 */
public interface KClassifierInfo extends KClassifierBase {
}
