/*
 * Immutable pair that keeps an Identifier type and its ConstraintBinding descriptor together in
 * public final fields; the constructor stores both exactly as given.
 */
package annotations;

import constraints.ConstraintBinding;

import types.Identifier;

/**
 * Holds a type together with its descriptor.
 */
public final class TypeDescriptorPair {
    public final Identifier type;
    public final ConstraintBinding descriptor;

    public TypeDescriptorPair(Identifier type, ConstraintBinding descriptor) {
        this.type = type;
        this.descriptor = descriptor;
    }
}
