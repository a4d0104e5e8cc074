/*
 * Maps an int selector, fixed at construction, to a new ArrayListSerializer around one shared
 * element serializer each time invoke() runs. Every branch, the default included, builds a list
 * serializer, so the result always serializes lists. It is returned as Object through Supplier and
 * must be cast by the caller.
 */
package expert;

import functions.Supplier;

import kotlinx.serialization.internal.ArrayListSerializer;

// Builds the list serializer picked by the selector given at construction.
public final class ListSerializerFactory
		implements Supplier
{

	@Override
	public final Object invoke()
	{

		// Several selectors give the same list type: Identifier at 1, 4, 11 and 26; Link at 3, 21
		// and 27; Service at 6, 22 and 28; Comment at 12 and 18. Note appears at 9, 25 and the
		// default, which also covers values above 28 and negative ones.
		switch (selector)
		{
			case 0:
				return new ArrayListSerializer( SectionSerializer.INSTANCE );

			case 1:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 2:
				return new ArrayListSerializer( JourneyPatternPointSerializer.INSTANCE );

			case 3:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 4:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 5:
				return new ArrayListSerializer( TicketSerializer.INSTANCE );

			case 6:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 7:
				return new ArrayListSerializer( StopAreaSerializer.INSTANCE );

			case 8:
				return new ArrayListSerializer( JourneySerializer.INSTANCE );

			case 9:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 10:
				return new ArrayListSerializer( ExceptionSerializer.INSTANCE );

			case 11:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 12:
				return new ArrayListSerializer( CommentSerializer.INSTANCE );

			case 13:
				return new ArrayListSerializer( CodeSerializer.INSTANCE );

			case 14:
				return new ArrayListSerializer( PhysicalModeSerializer.INSTANCE );

			case 15:
				return new ArrayListSerializer( RouteSerializer.INSTANCE );

			case 16:
				return new ArrayListSerializer( PlaceSerializer.INSTANCE );

			case 17:
				return new ArrayListSerializer( DisruptionEntitySerializer.INSTANCE );

			case 18:
				return new ArrayListSerializer( CommentSerializer.INSTANCE );

			case 19:
				// Selector 19 wraps Line2.INSTANCE, which must meet the element serializer
				// contract that ArrayListSerializer expects.
				return new ArrayListSerializer( Line2.INSTANCE );

			case 20:
				return new ArrayListSerializer( PtObjectSerializer.INSTANCE );

			case 21:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 22:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 23:
				return new ArrayListSerializer( LineReportSerializer.INSTANCE );

			case 24:
				return new ArrayListSerializer( BetaEndpointsSerializer.INSTANCE );

			case 25:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 26:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 27:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 28:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			default:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

		}

	}

	private final int selector;

	public ListSerializerFactory(int selector)
	{
		this.selector = selector;
	}

}
