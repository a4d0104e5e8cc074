/*
 * Holds one elevation sample as three immutable ints, built from possibly partial decoded input.
 * The constructor reads a presence bit mask and stores -1 for any value whose bit is clear, so an
 * absent value cannot be told apart from a real -1. equals, hashCode and toString use the same
 * three fields in the same order, and the static Companion hands out ElevationSerializer.INSTANCE.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = ElevationSerializer.class)
public final class Elevation
{

	public Elevation(int seen1,
			  int distanceFromStart,
			  int elevation,
			  int geojsonOffset)
	{
		super( );
		// Each bit of seen1 tells whether the matching value was present; absent values default to -1.
		if ( (seen1 & 1) == 0 )
		{
			this.distanceFromStart = -1;
		}
		else
		{
			this.distanceFromStart = distanceFromStart;
		}

		// With seen1 = 5 (bits 1 and 4 set), distanceFromStart and geojsonOffset keep their
		// arguments while elevation becomes -1.
		if ( (seen1 & 2) == 0 )
		{
			this.elevation = -1;
		}
		else
		{
			this.elevation = elevation;
		}

		if ( (seen1 & 4) == 0 )
		{
			this.geojsonOffset = -1;
		}
		else
		{
			this.geojsonOffset = geojsonOffset;
		}

	}

	@Override
	public boolean equals(Object other)
	{
		if ( this == other )
		{
			return true;
		}

		if ( !(other instanceof Elevation) )
		{
			return false;
		}
		else
		{
			Elevation that = (Elevation) other;
			if ( this.distanceFromStart != that.distanceFromStart )
			{
				return false;
			}

			if ( this.elevation != that.elevation )
			{
				return false;
			}

			if ( this.geojsonOffset != that.geojsonOffset )
			{
				return false;
			}

			return true;
		}

	}

	@Override
	public int hashCode()
	{
		// Folds the fields with multiplier 31: values 1, 2, 3 give (1*31+2)*31+3 = 1026, and all
		// absent gives -993.
		int result = this.distanceFromStart;
		result = (result * 31 + this.elevation) * 31 + this.geojsonOffset;
		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append( "Elevation(distanceFromStart=" );
		builder.append( this.distanceFromStart );
		builder.append( ", elevation=" );
		builder.append( this.elevation );
		builder.append( ", geojsonOffset=" );
		builder.append( this.geojsonOffset );
		builder.append( ')' );
		return builder.toString();
	}

	public final int distanceFromStart;
	public final int elevation;
	public final int geojsonOffset;
	public static final ElevationPointSerializerCompanion Companion = new ElevationPointSerializerCompanion( );
}
