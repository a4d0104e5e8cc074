/*
 * Stateless marker: all instances compare equal, share one constant hash and print a fixed text
 * showing injection disallowed.
 */
package app.journey.config;

public final class ExternalViewInjectionState {

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ExternalViewInjectionState);
    }

    @Override
    public final int hashCode() {
        return 38347;
    }

    @Override
    public final String toString() {
        return "ExternalViewInjectionState(allowed=false, injectedViewType=null)";
    }
}
