/*
 * Maps an int selector, fixed at construction, to a serializer each time invoke() runs, except for
 * two selectors that end the process. Most selectors give a new ArrayListSerializer around a
 * shared element serializer from this package or the schedule and journey config packages.
 * Selector 6 builds the Equipments enum serializer, and selector 4 wraps the serializer that
 * Equipments' companion supplies. Selectors 26 and 27 never return: they read a static field of an
 * activity class and call System.exit(-1). Results come back as Object through Supplier and need a
 * cast by the caller.
 */
package expert;

import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;
import com.valratix.mobi.presentation.ui.bookmark.QualanixBookmarkActivity;
import functions.Supplier;
import app.journey.config.LineModeJsonEntitySerializer;
import schedule.model.ScheduleConfigLineModeJsonEntitySerializer;
import schedule.model.ScheduleConfigModeJsonEntitySerializer;
import schedule.model.ScheduleConfigNetworkJsonEntitySerializer;
import schedule.model.TransportCategorySerializer;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

// Builds the serializer picked by the selector given at construction.
public final class VehicleSerializerFactory
		implements Supplier
{

	@Override
	public final Object invoke()
	{

		// Identifier lists repeat at 0, 2, 3, 7 and 17, String lists at 5, 22, 23 and 25, and
		// ScheduleConfigLineMode lists at 18 and 19. Selector 28, any value above 28 and negative
		// values all give a LineModeJsonEntity list.
		switch (selector)
		{
			case 0:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 1:
				return new ArrayListSerializer( ExceptionSerializer.INSTANCE );

			case 2:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 3:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 4:
				return new ArrayListSerializer( Equipments.Companion.serializer( ) );

			case 5:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			case 6:
				// Thirteen serial names pair by position with Equipments.values(), each with a
				// null row meaning no annotations; the name and annotation arrays must keep the
				// constant count.
				return EnumsKt.createAnnotatedEnumSerializer(
						"com.garlato.landador.sdk.data.expert.VJDisplayInformation.Equipments",
						Equipments.values( ),
						new String[]{ "has_wheelchair_accessibility", "has_bike_accepted", "has_air_conditioned",
								"has_visual_announcement", "has_audible_announcement", "has_appropriate_escort",
								"has_appropriate_signage", "has_school_vehicle", "has_wheelchair_boarding", "has_sheltered",
								"has_elevator", "has_escalator", "has_bike_depot" },
						new Annotation[][]{ null, null, null, null, null, null, null, null, null, null, null, null, null },
						null );

			case 7:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 8:
				return new ArrayListSerializer( StopTimeSerializer.INSTANCE );

			case 9:
				return new ArrayListSerializer( CommentSerializer.INSTANCE );

			case 10:
				return new ArrayListSerializer( CodeSerializer.INSTANCE );

			case 11:
				return new ArrayListSerializer( CalendarSerializer.INSTANCE );

			case 12:
				return new ArrayListSerializer( TicketingSerializer.INSTANCE );

			case 13:
				return new ArrayListSerializer( LinkSerializer.INSTANCE );

			case 14:
				return new ArrayListSerializer( ServiceSerializer.INSTANCE );

			case 15:
				return new ArrayListSerializer( VehiclePositionsSerializer2.INSTANCE );

			case 16:
				return new ArrayListSerializer( NoteSerializer.INSTANCE );

			case 17:
				return new ArrayListSerializer( IdentifierSerializer.INSTANCE );

			case 18:
				return new ArrayListSerializer( ScheduleConfigLineModeJsonEntitySerializer.INSTANCE );

			case 19:
				return new ArrayListSerializer( ScheduleConfigLineModeJsonEntitySerializer.INSTANCE );

			case 20:
				return new ArrayListSerializer( TransportCategorySerializer.INSTANCE );

			case 21:
				return new ArrayListSerializer( ScheduleConfigNetworkJsonEntitySerializer.INSTANCE );

			case 22:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			case 23:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			case 24:
				return new ArrayListSerializer( ScheduleConfigModeJsonEntitySerializer.INSTANCE );

			case 25:
				return new ArrayListSerializer( StringSerializer.INSTANCE );

			case 26:
			{
				// Touches the activity class, then terminates the process.
				int accountMarker = QualanixAccountActivity.initMarker;
				// Reading initMarker makes the account activity class load and initialize before
				// the exit; with status -1 the process ends and invoke() never returns.
				System.exit( -1 );
				// Java does not know that System.exit cannot return, so the throw ends the block
				// and keeps case 26 from falling into case 27.
				throw new RuntimeException( "System.exit returned normally, while it was supposed to halt JVM." );
			}

			case 27:
			{
				// Touches the activity class, then terminates the process.
				int bookmarkMarker = QualanixBookmarkActivity.initMarker;
				// Same steps as case 26, but reading the bookmark activity's initMarker before the
				// exit.
				System.exit( -1 );
				throw new RuntimeException( "System.exit returned normally, while it was supposed to halt JVM." );
			}

			case 28:
				return new ArrayListSerializer( LineModeJsonEntitySerializer.INSTANCE );

			default:
				return new ArrayListSerializer( LineModeJsonEntitySerializer.INSTANCE );

		}

	}

	private final int selector;

	public VehicleSerializerFactory(int selector)
	{
		this.selector = selector;
	}

}
