/*
 * Maps an int selector, fixed at construction, to a kotlinx.serialization serializer each time
 * invoke() runs. Most selectors yield a new ArrayListSerializer around a shared element
 * serializer. The others return an enum serializer from a type's companion or build one with
 * createAnnotatedEnumSerializer. invoke() returns Object through the Supplier interface, so the
 * caller must cast the result to the serializer type that its selector produces.
 */
package expert;

import functions.Supplier;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

// Builds the serializer picked by the selector given at construction.
public final class ExpertSerializerFactory
		implements Supplier
{

	/**
	 * Selectors 0, 5 and 17 give identical Identifier list serializers, and 10 and 28 give
	 * identical String list serializers, so a caller may use any of these numbers; any selector
	 * above 28 or below 0 falls to the default Calendar list.
	 */
	@Override
	public final Object invoke()
	{

		switch (selector)
		{
			case 0:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 1:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 2:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 3:
				return new ArrayListSerializer( DatasetSerializer.INSTANCE );

			case 4:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 5:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 6:
				return new ArrayListSerializer( ExceptionSerializer.INSTANCE );

			case 7:
				return new ArrayListSerializer( PeriodSerializer.INSTANCE );

			case 8:
				return new ArrayListSerializer( ApplicationPatternSerializer.INSTANCE );

			case 9:
				// Cases 9 and 14 both concern DisruptionStatus: 9 asks the enum's companion, while
				// 14 builds a fresh enum serializer directly.
				return DisruptionStatus.Companion.serializer( );

			case 10:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			case 11:
				return new ArrayListSerializer( CodeListSerializer.INSTANCE );

			case 12:
				return new ArrayListSerializer( DisruptionSerializer.INSTANCE );

			case 13:
				return new ArrayListSerializer( DisruptionPropertySerializer.INSTANCE );

			case 14:
				// Serial names line up by position with DisruptionStatus.values(), so the first
				// constant is written as past; reordering the enum constants without this array
				// changes the mapping. Each null row means that constant carries no annotations.
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.Disruption.Status",
						DisruptionStatus.values( ),
						new String[]{ "past", "active", "future" },
						new Annotation[][]{ null, null, null },
						null );

			case 15:
				return EmbeddedType2.Companion.serializer( );

			case 16:
				// Two serial names for the two-element EmbeddedType2.values(); the name and
				// annotation arrays must match the constant count.
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.EquipmentDetails.EmbeddedType",
						EmbeddedType2.values( ),
						new String[]{ "escalator", "elevator" },
						new Annotation[][]{ null, null },
						null );

			case 17:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 18:
				return new ArrayListSerializer( EquipmentSerializer.INSTANCE );

			case 19:
				return new ArrayListSerializer( BetaEndpointsSerializer.INSTANCE );

			case 20:
				return FreeFloatingType.Companion.serializer( );

			case 21:
				// Six names for FreeFloatingType in declaration order; unlike the other enums
				// here, they are upper case.
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.FreeFloatingsFreeFloatings.Type",
						FreeFloatingType.values( ),
						new String[]{ "BIKE", "SCOOTER", "MOTORSCOOTER", "STATION", "CAR", "OTHER" },
						new Annotation[][]{ null, null, null, null, null, null },
						null );

			case 22:
				return new ArrayListSerializer( ImpactSerializer.INSTANCE );

			case 23:
				return new ArrayListSerializer( RouteSerializer.INSTANCE );

			case 24:
				return StopTimeEffect.Companion.serializer( );

			case 25:
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.ImpactedStop.StopTimeEffect",
						StopTimeEffect.values( ),
						new String[]{ "delayed", "added", "deleted", "unchanged" },
						new Annotation[][]{ null, null, null, null },
						null );

			case 26:
				return Gender.Companion.serializer( );

			case 27:
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.IndividualInformation.Gender",
						Gender.values( ),
						new String[]{ "female", "male" },
						new Annotation[][]{ null, null },
						null );

			case 28:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			default:
				return new ArrayListSerializer( CalendarSerializer.INSTANCE );

		}

	}

	private final int selector;

	public ExpertSerializerFactory(int selector)
	{
		this.selector = selector;
	}

}
