/*
 * Holds a weekly pattern of seven day flags for a subscription. One constructor serves
 * deserialization and checks that every day was present; the other builds the value with no check.
 * Equality, hashing and text form all come from the seven flags, taken in order from monday to
 * sunday. So two instances with the same days are equal and give the same hash.
 */
package app.network;

import app.aroundme.RequestFactory;
import app.text.StringFormat2;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class SubscriptionDaysEntity {
    /**
     * Static handle through which the serializer of this class is reached.
     */
    public static final SubscriptionDaysSerializerHolder Companion = new SubscriptionDaysSerializerHolder();
    public final boolean friday;
    public final boolean monday;
    public final boolean saturday;
    public final boolean sunday;
    public final boolean thursday;
    public final boolean tuesday;
    public final boolean wednesday;

    /**
     * Deserialization constructor, where seen0 marks which fields were present. The mask 127 covers
     * seven bits, one per day, so every day is required. For example, seen0 = 63 leaves one bit clear
     * and throws a missing-field exception.
     */
    public SubscriptionDaysEntity(int seen0, boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
        if (127 != (seen0 & 127)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 127, SubscriptionDaysEntitySerializer.INSTANCE.getDescriptor());
        }
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }

    @Override
    public final boolean equals(Object obj) {
        // Same reference short-cuts to true; a null argument fails the instanceof test and gives
        // false.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionDaysEntity)) {
            return false;
        }
        SubscriptionDaysEntity subscriptionDaysEntity = (SubscriptionDaysEntity) obj;
        // Equal only when all seven days match one by one.
        if (this.monday == subscriptionDaysEntity.monday && this.tuesday == subscriptionDaysEntity.tuesday && this.wednesday == subscriptionDaysEntity.wednesday && this.thursday == subscriptionDaysEntity.thursday && this.friday == subscriptionDaysEntity.friday && this.saturday == subscriptionDaysEntity.saturday && this.sunday == subscriptionDaysEntity.sunday) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the days with factor 31, monday first, so monday is multiplied by 31 six times and
        // sunday not at all. The same number of true days in other positions gives a different
        // hash. Boolean.hashCode yields 1231 for true and 1237 for false, and overflow wraps.
        return Boolean.hashCode(this.sunday) + ((Boolean.hashCode(this.saturday) + ((Boolean.hashCode(this.friday) + ((Boolean.hashCode(this.thursday) + ((Boolean.hashCode(this.wednesday) + ((Boolean.hashCode(this.tuesday) + (Boolean.hashCode(this.monday) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        boolean monday = this.monday;
        boolean tuesday = this.tuesday;
        boolean wednesday = this.wednesday;
        boolean thursday = this.thursday;
        boolean friday = this.friday;
        boolean saturday = this.saturday;
        boolean sunday = this.sunday;
        // Text has the form SubscriptionDaysEntity(monday=…, tuesday=…, …, sunday=…); the helper
        // calls are handed the remaining values and labels in that order, ending with the closing
        // parenthesis.
        StringBuilder sb = new StringBuilder("SubscriptionDaysEntity(monday=");
        sb.append(monday);
        sb.append(", tuesday=");
        sb.append(tuesday);
        sb.append(", wednesday=");
        RequestFactory.appendBooleans(sb, wednesday, ", thursday=", thursday, ", friday=");
        RequestFactory.appendBooleans(sb, friday, ", saturday=", saturday, ", sunday=");
        return StringFormat2.appendLast(sb, sunday, ")");
    }

    /**
     * Builds the value directly with no presence mask, so code that creates it needs no seen0.
     */
    public SubscriptionDaysEntity(boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
    }
}
