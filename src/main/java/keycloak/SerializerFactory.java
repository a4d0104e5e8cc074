/*
 * Supplier whose kind, fixed at construction, selects one value to build on each invoke call,
 * mostly kotlinx serializers. Its results are list serializers wrapping an element serializer,
 * companion serializers, and enum serializers built from serial names. Kinds 2, 9 and 10 differ: 2
 * ends the process, 9 touches a class and returns Unit, and 10 builds a FlagKey. Any kind outside
 * 0 to 28 falls back to a string-list serializer. The list and enum branches build a new object on
 * every call, so callers that need one shared instance must keep it themselves.
 */
package keycloak;

import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase_Impl;

import java.lang.annotation.Annotation;

import functions.Supplier;

import alertdialog.LineAlertSubscriptionDialog;

import app.alerts2.FlagKey;

import app.network.PtObjectEntitySerializer;
import app.network.SubscriptionEntitySerializer;
import app.network.TimeRangeEntitySerializer;
import app.network.TimeSlotSerializer;

import expert.AdminSerializer;
import expert.AppliesOn;
import expert.AvailabilityStatus;
import expert.CalendarExceptionSerializer;
import expert.CalendarPeriodSerializer;
import expert.ChannelTypes;
import expert.EmbeddedType;
import expert.PeriodSerializer;
import expert.PeriodTimeSerializer;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.JsonElementSerializer;

import kotlin.Unit;

public final class SerializerFactory implements Supplier {
    /**
     * Read on every invoke with no range check; values without a case take the default branch.
     */
    public final int kind;

    public SerializerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and the default branch all yield a list-of-strings serializer, each
                // time a new one.
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            case 2:
                // System.exit does not return normally; the throw only runs if it does, and it
                // ends the branch without producing a value.
                System.exit(-1);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 3:
                // Kinds 3 to 8 return whatever the named static factories give, unchanged.
                return DebugProbesImpl.a();
            case 4:
                return JsonElementSerializer.b();
            case 5:
                return JsonElementSerializer.c();
            case 6:
                return JsonElementSerializer.d();
            case 7:
                return JsonElementSerializer.e();
            case 8:
                return JsonElementSerializer.f();
            case 9:
                // reading the field makes sure the dialog class is initialized
                int i = LineAlertSubscriptionDialog.DEFAULT;
                return Unit.INSTANCE;
            case 10:
                // Kind 10 is also what the TrafficDatabase_Impl constructor sets, so those
                // instances always produce FlagKey(0).
                return new FlagKey(0);
            case 11:
                // Kinds 11 and 12 both give a list serializer of subscription entities.
                return new ArrayListSerializer<>(SubscriptionEntitySerializer.INSTANCE);
            case 12:
                return new ArrayListSerializer<>(SubscriptionEntitySerializer.INSTANCE);
            case 13:
                return new ArrayListSerializer<>(PtObjectEntitySerializer.INSTANCE);
            case 14:
                return new ArrayListSerializer<>(TimeRangeEntitySerializer.INSTANCE);
            case 15:
                return new ArrayListSerializer<>(TimeSlotSerializer.INSTANCE);
            case 16:
                return EmbeddedType.Companion.serializer();
            case 17:
                // The names array and the annotation array line up by position with
                // EmbeddedType.values(): the first constant is written as pt_access_point and the
                // second as poi_access_point.
                KSerializer kSerializerCreateAnnotatedEnumSerializer = EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.AccessPoint.EmbeddedType", EmbeddedType.values(), new String[]{"pt_access_point", "poi_access_point"}, new Annotation[][]{null, null}, null);
                return kSerializerCreateAnnotatedEnumSerializer;
            case 18:
                return new ArrayListSerializer<>(AdminSerializer.INSTANCE);
            case 19:
                return new ArrayListSerializer<>(PeriodTimeSerializer.INSTANCE);
            case 20:
                // Kind 20 wraps the AppliesOn companion serializer in a list, while kind 21 builds
                // the enum serializer directly, with from and to as the names of the two constants
                // in order.
                return new ArrayListSerializer<>(AppliesOn.Companion.serializer());
            case 21:
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.BookingRule.AppliesOn", AppliesOn.values(), new String[]{"from", "to"}, new Annotation[][]{null, null}, null);
            case 22:
                return new ArrayListSerializer<>(CalendarExceptionSerializer.instance);
            case 23:
                return new ArrayListSerializer<>(CalendarPeriodSerializer.INSTANCE);
            case 24:
                return new ArrayListSerializer<>(ChannelTypes.Companion.serializer());
            case 25:
                // There are eleven names and eleven null annotation entries, one per ChannelTypes
                // constant in declaration order; both arrays must stay at the constant count.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.Channel.Types", ChannelTypes.values(), new String[]{"web", "sms", "email", "mobile", "notification", "twitter", "facebook", "unknown_type", "title", "beacon", "pids"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null}, null);
            case 26:
                return AvailabilityStatus.Companion.serializer();
            case 27:
                return new ArrayListSerializer<>(PeriodSerializer.INSTANCE);
            case 28:
                // Kind 26 returns the AvailabilityStatus companion serializer, whereas this branch
                // builds one mapping the constants in order to unknown, available and unavailable.
                KSerializer kSerializerCreateAnnotatedEnumSerializer2 = EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.CurrentAvailability.Status", AvailabilityStatus.values(), new String[]{"unknown", "available", "unavailable"}, new Annotation[][]{null, null, null}, null);
                return kSerializerCreateAnnotatedEnumSerializer2;
            default:
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }

    /**
     * Ignores its argument and fixes kind at 10.
     */
    public SerializerFactory(TrafficDatabase_Impl impl) {
        this.kind = 10;
    }
}
