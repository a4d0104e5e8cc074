/*
 * Immutable wrapper around a list of subscriptions, whose equality and hash are those of the list
 * itself. Two subscribers are equal when they hold equal elements in the same order. A null list
 * throws NullPointerException in equals, hashCode and toString.
 */
package app.domain.report;

import java.util.ArrayList;

public final class SubscriberDomain {
    public final ArrayList<SubscriptionDomain> subscriptions;

    public SubscriberDomain(final ArrayList<SubscriptionDomain> subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriberDomain)) {
            return false;
        }
        final SubscriberDomain other = (SubscriberDomain) obj;
        return this.subscriptions.equals(other.subscriptions);
    }

    @Override
    public final int hashCode() {
        return this.subscriptions.hashCode();
    }

    @Override
    public final String toString() {
        return "SubscriberDomain(subscriptions=" + this.subscriptions + ")";
    }
}
