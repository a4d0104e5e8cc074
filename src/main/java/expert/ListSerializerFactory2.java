/*
 * Maps an integer kind to a kotlinx.serialization serializer: mostly ArrayListSerializer wrappers
 * around element serializers of this package, plus some enum and companion-provided serializers.
 * The kind is fixed at construction, and every invoke call runs the switch again. For list and
 * enum kinds this builds a fresh object each time. For companion kinds it returns whatever those
 * companions give. Several kinds yield lists of the same element type. For example, 0, 3, 8, 12,
 * 13, 24 and 28 all wrap LinkSchemaSerializer, and 6, 22 and 26 all wrap DisruptionSerializer.
 */
package expert;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Lazily builds the serializer selected by {@code kind}.
 */
public final class ListSerializerFactory2 implements functions.Supplier {
    /**
     * Values 0 to 28 each pick a specific serializer in invoke. Any other value, negative ones
     * included, falls to the default branch.
     */
    public final int kind;

    public ListSerializerFactory2(int kind) {
        this.kind = kind;
    }

    /**
     * The result is typed as Object, so each caller must cast it to the serializer type matching
     * its kind. A wrong cast fails only where the result is used.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(Line2.INSTANCE);
            case 2:
                // Three levels of nesting, so a JSON value such as [[[1.5, 2.0]]] decodes into a
                // list of lists of lists of floats.
                return new ArrayListSerializer(new ArrayListSerializer(new ArrayListSerializer(FloatSerializer.INSTANCE)));
            case 3:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(CodeSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(ItemSerializer4.INSTANCE);
            case 6:
                return new ArrayListSerializer(DisruptionSerializer.INSTANCE);
            case 7:
                return new ArrayListSerializer(NoteSerializer.instance);
            case 8:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 9:
                return new ArrayListSerializer(ItemSerializer7.INSTANCE);
            case 10:
                return NoteCategory.Companion.serializer();
            case 11:
                // Builds an enum serializer under the given serial name. The names array is paired
                // by position with NoteCategory.values(), so the first constant reads and writes
                // as "comment" and the second as "terminus". Reordering the constants therefore
                // changes the mapping. Each null row means that constant carries no annotations.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.Note.Category", NoteCategory.values(), new String[]{"comment", "terminus"}, new Annotation[][]{null, null}, null);
            case 12:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 13:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 14:
                return new ArrayListSerializer(Equipments.Companion.serializer());
            case 15:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 16:
                // Uses the same positional pairing for Equipments: its constants map in
                // declaration order to the thirteen "has_..." names. There is one null annotation
                // row per name.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.PassageDisplayInformation.Equipments", Equipments.values(), new String[]{"has_wheelchair_accessibility", "has_bike_accepted", "has_air_conditioned", "has_visual_announcement", "has_audible_announcement", "has_appropriate_escort", "has_appropriate_signage", "has_school_vehicle", "has_wheelchair_boarding", "has_sheltered", "has_elevator", "has_escalator", "has_bike_depot"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null}, null);
            case 17:
                return EmbeddedPlace.Companion.serializer();
            case 18:
                // Matches twenty-three serial names by position to EmbeddedPlace.values(), so the
                // first constant maps to "line" and the last to "access_point".
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.Place.EmbeddedType", EmbeddedPlace.values(), new String[]{"line", "journey_pattern", "vehicle_journey", "stop_point", "stop_area", "network", "physical_mode", "commercial_mode", "connection", "journey_pattern_point", "company", "route", "poi", "contributor", "address", "poitype", "administrative_region", "calendar", "line_group", "impact", "dataset", "trip", "access_point"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null}, null);
            case 19:
                return EmbeddedType3.Companion.serializer();
            case 20:
                // Uses the same name list as kind 18, but pairs it with the EmbeddedType3
                // constants under a different serial name.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.data.expert.PlaceNearby.EmbeddedType", EmbeddedType3.values(), new String[]{"line", "journey_pattern", "vehicle_journey", "stop_point", "stop_area", "network", "physical_mode", "commercial_mode", "connection", "journey_pattern_point", "company", "route", "poi", "contributor", "address", "poitype", "administrative_region", "calendar", "line_group", "impact", "dataset", "trip", "access_point"}, new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null}, null);
            case 21:
                return new ArrayListSerializer(ItemSerializer4.INSTANCE);
            case 22:
                return new ArrayListSerializer(DisruptionSerializer.INSTANCE);
            case 23:
                return new ArrayListSerializer(PlaceSerializer.INSTANCE);
            case 24:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            case 25:
                return new ArrayListSerializer(ItemSerializer4.INSTANCE);
            case 26:
                return new ArrayListSerializer(DisruptionSerializer.INSTANCE);
            case 27:
                return new ArrayListSerializer(NoteSerializer.instance);
            case 28:
                return new ArrayListSerializer(LinkSchemaSerializer.INSTANCE);
            // Reached by any kind not listed above, for example 29 or -1.
            default:
                return new ArrayListSerializer(ItemSerializer8.INSTANCE);
        }
    }
}
