/*
 * Builds a kotlinx serializer on demand for the slot picked by classId. Most ids give an
 * ArrayListSerializer around one element serializer. Ids 8 and 9 return an enum type's companion
 * serializer. Ids 10, 11, 12 and 23 build enum serializers from fixed tables of serial names. Each
 * invoke runs the switch again.
 */
package expert;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;

public final class SerializerFactory implements functions.Supplier {
    /**
     * Chooses the serializer. Ids 0 to 28 have their own cases, and any other value, negative
     * included, falls to the default.
     */
    public final int classId;

    public SerializerFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        // Several ids give equal serializers. For example, 4, 7, 13 and 25 all wrap
        // LinkSchemaSerializer, 0 and 21 both wrap LineSerializer, and 3 matches the default.
        switch (this.classId) {
            case 0:
                // List cases create a new ArrayListSerializer on every call, each wrapping the
                // element serializer named in that case.
                return new ArrayListSerializer(LineSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(FeedPublisherSerializer.INSTANCE);
            case 2:
                return new ArrayListSerializer(RouteSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer(NoteSerializer.instance);
            case 4:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(StopAreaSerializer.instance);
            case 6:
                return new ArrayListSerializer(AdditionalInformations.Companion.serializer());
            case 7:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 8:
                // Ids 8 and 9 hand back the enum companions' serializers directly instead of
                // building a name table here.
                return DataFreshness2.Companion.serializer();
            case 9:
                return DepartureOccupancy.Companion.serializer();
            case 10:
                // The first argument is the enum's serial name. Names pair with values() by
                // position: the first constant is written as pick_up_only and the fifth as
                // skipped_stop. The null rows mean no entry carries extra annotations.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.StopDateTime.AdditionalInformations", AdditionalInformations.values(), new String[]{"pick_up_only", "drop_off_only", "on_demand_transport", "date_time_estimated", "skipped_stop"}, new Annotation[][]{null, null, null, null, null}, null);
            case 11:
                // For example, the third DataFreshness2 constant is written and read as realtime.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.StopDateTime.DataFreshness", DataFreshness2.values(), new String[]{"base_schedule", "adapted_schedule", "realtime"}, new Annotation[][]{null, null, null}, null);
            case 12:
                // Seven names, matched to DepartureOccupancy.values() by position.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.StopDateTime.DepartureOccupancy", DepartureOccupancy.values(), new String[]{"empty", "many_seats_available", "few_seats_available", "standing_room_only", "crushed_standing_room_only", "full", "not_accepting_passengers"}, new Annotation[][]{null, null, null, null, null, null, null}, null);
            case 13:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 14:
                return new ArrayListSerializer(Equipments.Companion.serializer());
            case 15:
                return new ArrayListSerializer(CommentSerializer.INSTANCE);
            case 16:
                return new ArrayListSerializer(CodeSerializer.INSTANCE);
            case 17:
                return new ArrayListSerializer(CommercialModeSerializer.INSTANCE);
            case 18:
                return new ArrayListSerializer(PhysicalModeSerializer.INSTANCE);
            case 19:
                return new ArrayListSerializer(AdminSerializer.INSTANCE);
            case 20:
                return new ArrayListSerializer(EquipmentDetailsSerializer.INSTANCE);
            case 21:
                return new ArrayListSerializer(LineSerializer.INSTANCE);
            case 22:
                return new ArrayListSerializer(PathWaySerializer.INSTANCE);
            case 23:
                // Thirteen equipment names matched by position. A name reads back only as the
                // constant at the same index.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.StopPoint.Equipments", Equipments.values(), new String[]{"has_wheelchair_accessibility", "has_bike_accepted", "has_air_conditioned", "has_visual_announcement", "has_audible_announcement", "has_appropriate_escort", "has_appropriate_signage", "has_school_vehicle", "has_wheelchair_boarding", "has_sheltered", "has_elevator", "has_escalator", "has_bike_depot"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null}, null);
            case 24:
                return new ArrayListSerializer(DateTimeSerializer.INSTANCE);
            case 25:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 26:
                return new ArrayListSerializer(FeedPublisherSerializer.INSTANCE);
            case 27:
                return new ArrayListSerializer(RouteSerializer.INSTANCE);
            case 28:
                return new ArrayListSerializer(TerminusScheduleSerializer.instance);
            default:
                // Any unlisted id, e.g. 29 or -1, gets a list of NoteSerializer.instance, the same
                // as id 3.
                return new ArrayListSerializer(NoteSerializer.instance);
        }
    }
}
