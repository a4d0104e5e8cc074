/*
 * Maps an int kind to one value, mostly list serializers over element serializers from the
 * bookmark, traffic and around-me config packages. Several kinds yield equivalent results: kinds
 * 4, 9, 10, 11, 13, 25 and 28 all give a list-of-strings serializer. Kind 15 returns ng.d0_2.a,
 * kind 16 returns Boolean.TRUE, and kinds 23 and 27 build annotated enum serializers. The Owner
 * constructor always selects kind 15.
 */
package bookmark.config;

import aroundme.AroundMeConfigFeatureSerializer;
import aroundme.config.AroundMeConfigModeJsonEntitySerializer;
import aroundme.config.AroundMeConfigPoiGroup;
import aroundme.config.AroundMeConfigPoiSubcategoryJsonEntitySerializer;
import aroundme.config.AroundMeConfigProviderSerializer;
import aroundme.config.AroundMeConfigTransportCategoryJsonEntitySerializer;
import aroundme.config.DefaultZoomLevel;
import aroundme.config.PoiCategorySerializer;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

import owner.Owner;
import traffic.Line;
import traffic.config.ModeJsonEntitySerializer;
import traffic.config.TrafficConfigLineModeJsonEntitySerializer;
import traffic.config.TrafficSeveritySerializer;
import traffic.config.TrafficTransportCategorySerializer;

public final class BookmarkSerializerProvider implements dh.a_2 {
    /**
     * Selects the switch branch in invoke; any value outside 0 to 28, negatives included, falls to
     * the default branch and yields a list serializer of AroundMeConfigModeJsonEntitySerializer
     * elements.
     */
    public final int kind;

    public BookmarkSerializerProvider(int i) {
        this.kind = i;
    }

    // Each kind lazily produces a different serializer or value.
    @Override
    public final Object invoke() {
        // Each ArrayListSerializer branch builds a new instance per call, so repeated calls for
        // one kind return distinct but equivalent objects; kind 3, for example, wraps
        // BookmarkConfigPoiSubcategoryJsonEntitySerializer.INSTANCE.
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer(BookmarkConfigPoiCategoryJsonEntitySerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(BookmarkConfigLineModeJsonEntitySerializer.instance);
            // Kinds 1 and 2 use the same element serializer, as do kinds 5 and 6 and kinds 17 and
            // 18.
            case 2:
                return new ArrayListSerializer(BookmarkConfigLineModeJsonEntitySerializer.instance);
            case 3:
                return new ArrayListSerializer(BookmarkConfigPoiSubcategoryJsonEntitySerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(TrafficConfigLineModeJsonEntitySerializer.INSTANCE);
            case 6:
                return new ArrayListSerializer(TrafficConfigLineModeJsonEntitySerializer.INSTANCE);
            case 7:
                return new ArrayListSerializer(TrafficTransportCategorySerializer.serializer);
            case 8:
                return new ArrayListSerializer(Line.INSTANCE);
            case 9:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 10:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 11:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 12:
                return new ArrayListSerializer(TrafficSeveritySerializer.serializer);
            case 13:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 14:
                return new ArrayListSerializer(ModeJsonEntitySerializer.instance);
            case 15:
                // Returns a field of another class rather than a list serializer; this is the kind
                // fixed by the Owner constructor.
                return ng.d0_2.a;
            case 16:
                // Returns a constant Boolean, not a serializer, so the caller must know which type
                // each kind yields before casting.
                return Boolean.TRUE;
            case 17:
                return new ArrayListSerializer(AroundMeConfigFeatureSerializer.INSTANCE);
            case 18:
                return new ArrayListSerializer(AroundMeConfigFeatureSerializer.INSTANCE);
            case 19:
                return new ArrayListSerializer(AroundMeConfigTransportCategoryJsonEntitySerializer.serializer);
            case 20:
                return new ArrayListSerializer(PoiCategorySerializer.INSTANCE);
            case 21:
                return new ArrayListSerializer(AroundMeConfigProviderSerializer.INSTANCE);
            case 22:
                return new ArrayListSerializer(AroundMeConfigPoiSubcategoryJsonEntitySerializer.instance);
            case 23:
                // Builds an enum serializer over AroundMeConfigPoiGroup.values() with three serial
                // names paired to the constants by index and no per-entry annotations, so the
                // names array must match values() in length and order.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigPoiSubcategoryGroupJsonEntity", AroundMeConfigPoiGroup.values(), new String[]{"QUICK_FILTER_FREE_FLOATING", "QUICK_FILTER_POI", "STANDARD"}, new Annotation[][]{null, null, null}, null);
            case 24:
                // Kind 24 gives the companion's serializer for the same enum that kind 23 builds
                // by hand.
                return AroundMeConfigPoiGroup.Companion.serializer();
            case 25:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 26:
                return DefaultZoomLevel.Companion.serializer();
            case 27:
                // Same pattern as kind 23 for DefaultZoomLevel, with four names and four null
                // annotation entries; kind 26 returns that enum's companion serializer.
                return EnumsKt.createAnnotatedEnumSerializer("com.garlato.landador.sdk.ui.aroundme.core.AroundMeConfigSpecificFeaturesZoomLevelJsonEntity", DefaultZoomLevel.values(), new String[]{"BUS", "FREE_FLOATING", "POI", "TRANSPORTS"}, new Annotation[][]{null, null, null, null}, null);
            case 28:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            default:
                return new ArrayListSerializer(AroundMeConfigModeJsonEntitySerializer.instance);
        }
    }

    public BookmarkSerializerProvider(Owner owner) {
        // The owner argument is ignored and the kind is fixed at 15.
        this.kind = 15;
    }
}
