/*
 * Produces one kotlinx.serialization serializer per call to invoke, chosen by the index fixed at
 * construction, so a single class can back many lazily built serializer slots through the Supplier
 * interface. Indexes 0 to 5, 8, 17, 18, 23 to 28 and the default wrap an element serializer in
 * ArrayListSerializer for list-valued properties. Indexes 6, 7, 9, 10, 19 and 21 forward to an
 * enum's own Companion. Indexes 11 to 16, 20 and 22 build enum serializers with
 * createAnnotatedEnumSerializer from a serial name, the constants and their JSON strings. The list
 * and annotated-enum cases construct a fresh serializer on every call.
 */
package expert;

import java.lang.annotation.Annotation;

import functions.Supplier;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.FloatSerializer;

public final class SerializerFactory2 implements Supplier {
    /**
     * Set once per instance; any value outside 0 to 28, negatives included, falls to the default
     * list-of-StopPoint case.
     */
    public final int index;

    public SerializerFactory2(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Each list case reuses the element type's serializer and only adds the list
                // wrapper, so element format changes belong to that element serializer.
                return new ArrayListSerializer<>(JourneySerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer<>(BestBoardingPositions.Companion.serializer());
            case 2:
                return new ArrayListSerializer<>(ListElementSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer<>(DynamicSpeedSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer<>(PathWaySerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer<>(StreetInformationSerializer.INSTANCE);
            case 6:
                // These cases return whatever the enum's Companion provides, so they build nothing
                // here.
                return TransferType.Companion.serializer();
            case 7:
                return DataFreshness.Companion.serializer();
            case 8:
                return new ArrayListSerializer<>(Section.AdditionalInformations.Companion.serializer());
            case 9:
                return SectionMode.Companion.serializer();
            case 10:
                return SectionType.Companion.serializer();
            case 11:
                // The string array pairs with values() by position, the first constant written as
                // the first string and so on, so reordering either side changes the JSON; the
                // all-null annotation rows add no per-constant annotations and the last null adds
                // no class-level ones.
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.AdditionalInformations",
                        Section.AdditionalInformations.values(),
                        new String[]{"odt_with_zone", "odt_with_stop_point", "odt_with_stop_time", "has_datetime_estimated", "regular", "stay_in"},
                        new Annotation[][]{null, null, null, null, null, null},
                        null);
            case 12:
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.BestBoardingPositions",
                        BestBoardingPositions.values(),
                        new String[]{"front", "middle", "back"},
                        new Annotation[][]{null, null, null},
                        null);
            case 13:
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.DataFreshness",
                        DataFreshness.values(),
                        new String[]{"base_schedule", "adapted_schedule", "realtime"},
                        new Annotation[][]{null, null, null},
                        null);
            case 14:
                // Example: the fourth SectionMode constant (index 3) is written and read as "bss";
                // the name array and values() must have the same length, here seven.
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.Mode",
                        SectionMode.values(),
                        new String[]{"walking", "bike", "car", "bss", "ridesharing", "carnopark", "taxi"},
                        new Annotation[][]{null, null, null, null, null, null, null},
                        null);
            case 15:
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.TransferType",
                        TransferType.values(),
                        new String[]{"walking", "stay_in"},
                        new Annotation[][]{null, null},
                        null);
            case 16:
                // Fourteen names must line up with SectionType.values() one to one in declaration
                // order.
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Section.Type",
                        SectionType.values(),
                        new String[]{"public_transport", "street_network", "waiting", "transfer", "boarding", "landing", "bss_rent", "bss_put_back", "crow_fly", "park", "leave_parking", "alighting", "ridesharing", "on_demand_transport"},
                        new Annotation[][]{null, null, null, null, null, null, null, null, null, null, null, null, null, null},
                        null);
            case 17:
                return new ArrayListSerializer<>(SectionGeoJsonSchemaPropertiesSerializer.INSTANCE);
            case 18:
                // A list of float lists, e.g. [[2.35, 48.85], [2.36, 48.86]] decodes into two
                // lists of two floats each.
                return new ArrayListSerializer<>(new ArrayListSerializer<>(FloatSerializer.INSTANCE));
            case 19:
                return ModeType.Companion.serializer();
            case 20:
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Severity.Effect",
                        ModeType.values(),
                        new String[]{"NO_SERVICE", "REDUCED_SERVICE", "SIGNIFICANT_DELAYS", "DETOUR", "ADDITIONAL_SERVICE", "MODIFIED_SERVICE", "OTHER_EFFECT", "UNKNOWN_EFFECT", "STOP_MOVED"},
                        new Annotation[][]{null, null, null, null, null, null, null, null, null},
                        null);
            case 21:
                return StandsStatus.Companion.serializer();
            case 22:
                return EnumsKt.createAnnotatedEnumSerializer(
                        "com.garlato.landador.sdk.data.expert.Stands.Status",
                        StandsStatus.values(),
                        new String[]{"unavailable", "closed", "open"},
                        new Annotation[][]{null, null, null},
                        null);
            case 23:
                return new ArrayListSerializer<>(LinkSchemaSerializer.INSTANCE);
            case 24:
                return new ArrayListSerializer<>(CommentSerializer.INSTANCE);
            case 25:
                return new ArrayListSerializer<>(CodeSerializer.INSTANCE);
            case 26:
                return new ArrayListSerializer<>(CommercialModeSerializer.INSTANCE);
            case 27:
                return new ArrayListSerializer<>(PhysicalModeSerializer.INSTANCE);
            case 28:
                return new ArrayListSerializer<>(AdminSerializer.INSTANCE);
            default:
                // Index 29 and any other value not matched above land here.
                return new ArrayListSerializer<>(StopPointSerializer.INSTANCE);
        }
    }
}
