/*
 * Maps an int selector, fixed at construction, to a kotlinx.serialization serializer on each
 * invoke() call. Most selectors wrap a shared element serializer in a new ArrayListSerializer, and
 * one builds a string-to-string LinkedHashMapSerializer. Two return an enum serializer from a
 * companion, and two build enum serializers with createAnnotatedEnumSerializer. The result comes
 * back as Object through Supplier, so the caller must cast it to the serializer type that its
 * selector gives.
 */
package expert;

import functions.Supplier;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

// Builds the serializer picked by the selector given at construction.
public final class PtObjectSerializerFactory
		implements Supplier
{

	@Override
	public final Object invoke()
	{

		// Selectors above 28 and negative ones all reach the default Path list. Identifier lists
		// repeat at 0, 6, 13, 14, 21, 25 and 27; Link at 3, 10 and 22; Service at 4, 11 and 23;
		// Note at 5 and 24.
		switch (selector)
		{
			case 0:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 1:
				return new ArrayListSerializer( AdminSerializer.INSTANCE );

			case 2:
				// Key and value both use StringSerializer, so this map has String keys and String
				// values, held in a LinkedHashMap that keeps entry order.
				return new LinkedHashMapSerializer( StringSerializer.INSTANCE,
						StringSerializer.INSTANCE );

			case 3:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 4:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 5:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 6:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 7:
				return new ArrayListSerializer( Poi2Serializer.INSTANCE );

			case 8:
				return PtObjectType.Companion.serializer( );

			case 9:
				// The 23 serial names align by index with PtObjectType.values(), and each entry's
				// annotation row holds one AlternativeNames with the upper-case spellings;
				// vehicle_journey alone gets two, VEHICULE_JOURNEY and VEHICLE_JOURNEY. Adding a
				// constant to PtObjectType means adding a name and an annotation row at the same
				// position.
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.PtObject.EmbeddedType",
						PtObjectType.values( ),
						new String[]{ "line", "journey_pattern", "vehicle_journey", "stop_point", "stop_area", "network",
								"physical_mode", "commercial_mode", "connection", "journey_pattern_point", "company", "route",
								"poi", "contributor", "address", "poitype", "administrative_region", "calendar", "line_group",
								"impact", "dataset", "trip", "access_point" },
						new Annotation[][]{ { new AlternativeNames( new String[]{ "LINE" } ) },
								{ new AlternativeNames( new String[]{ "JOURNEY_PATTERN" } ) },
								{ new AlternativeNames( new String[]{ "VEHICULE_JOURNEY", "VEHICLE_JOURNEY" } ) },
								{ new AlternativeNames( new String[]{ "STOP_POINT" } ) },
								{ new AlternativeNames( new String[]{ "STOP_AREA" } ) },
								{ new AlternativeNames( new String[]{ "NETWORK" } ) },
								{ new AlternativeNames( new String[]{ "PHYSICAL_MODE" } ) },
								{ new AlternativeNames( new String[]{ "COMMERCIAL_MODE" } ) },
								{ new AlternativeNames( new String[]{ "CONNECTION" } ) },
								{ new AlternativeNames( new String[]{ "JOURNEY_PATTERN_POINT" } ) },
								{ new AlternativeNames( new String[]{ "COMPANY" } ) },
								{ new AlternativeNames( new String[]{ "ROUTE" } ) },
								{ new AlternativeNames( new String[]{ "POI" } ) },
								{ new AlternativeNames( new String[]{ "CONTRIBUTOR" } ) },
								{ new AlternativeNames( new String[]{ "ADDRESS" } ) },
								{ new AlternativeNames( new String[]{ "POITYPE" } ) },
								{ new AlternativeNames( new String[]{ "ADMINISTRATIVE_REGION" } ) },
								{ new AlternativeNames( new String[]{ "CALENDAR" } ) },
								{ new AlternativeNames( new String[]{ "LINE_GROUP" } ) },
								{ new AlternativeNames( new String[]{ "IMPACT" } ) },
								{ new AlternativeNames( new String[]{ "DATASET" } ) },
								{ new AlternativeNames( new String[]{ "TRIP" } ) },
								{ new AlternativeNames( new String[]{ "ACCESS_POINT" } ) } },
						null );

			case 10:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 11:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 12:
				return new ArrayListSerializer( PtObjectSerializer.INSTANCE );

			case 13:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 14:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 15:
				// Case 15 returns RouteFrequence's companion serializer, while case 20 builds an
				// enum serializer for the same type directly.
				return RouteFrequence.Companion.serializer( );

			case 16:
				return new ArrayListSerializer( PhysicalModeSerializer.INSTANCE );

			case 17:
				return new ArrayListSerializer( CommentSerializer.INSTANCE );

			case 18:
				return new ArrayListSerializer( CodeSerializer.INSTANCE );

			case 19:
				return new ArrayListSerializer( StopPointSerializer.INSTANCE );

			case 20:
				// Only one serial name, False, is given here; it pairs with the first constant of
				// RouteFrequence.values().
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.Route.IsFrequence",
						RouteFrequence.values( ),
						new String[]{ "False" },
						new Annotation[][]{ null },
						null );

			case 21:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 22:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 23:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 24:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 25:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 26:
				return new ArrayListSerializer( RouteSerializer.INSTANCE );

			case 27:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 28:
				return new ArrayListSerializer( StopDateTimeSerializer.INSTANCE );

			default:
				return new ArrayListSerializer( PathSerializer.INSTANCE );

		}

	}

	private final int selector;

	public PtObjectSerializerFactory(int selector)
	{
		this.selector = selector;
	}

}
