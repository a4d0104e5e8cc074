/*
 * Holds one rating value with its count and scale bounds, built from possibly partial decoded
 * input. The constructor maps presence bits to fields in the order value, count, scaleMin,
 * scaleMax, not in parameter order, and stores -1 for each missing one. equals compares floats
 * with Float.compare and hashCode uses Float.floatToIntBits, so NaN matches NaN, 0.0 and -0.0
 * differ, and equal objects share a hash.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = IndividualRatingSerializer.class)
public final class IndividualRating
{

	public IndividualRating(float value,
			 float scaleMin,
			 float scaleMax,
			 int seen1,
			 int count)
	{
		super( );
		// Each bit of seen1 tells whether the matching value was present; absent values default to -1.
		if ( (seen1 & 1) == 0 )
		{
			this.value = -1.0F;
		}
		else
		{
			this.value = value;
		}

		// Bit 2 belongs to count even though count is the last parameter; seen1 = 5 keeps value
		// and scaleMin and sets count and scaleMax to -1.
		if ( (seen1 & 2) == 0 )
		{
			this.count = -1;
		}
		else
		{
			this.count = count;
		}

		if ( (seen1 & 4) == 0 )
		{
			this.scaleMin = -1.0F;
		}
		else
		{
			this.scaleMin = scaleMin;
		}

		if ( (seen1 & 8) == 0 )
		{
			this.scaleMax = -1.0F;
		}
		else
		{
			this.scaleMax = scaleMax;
		}

	}

	@Override
	public boolean equals(Object other)
	{
		if ( this == other )
		{
			return true;
		}

		if ( !(other instanceof IndividualRating) )
		{
			return false;
		}
		else
		{
			IndividualRating that = (IndividualRating) other;
			if ( Float.compare( value, that.value ) != 0 )
			{
				return false;
			}

			if ( this.count != that.count )
			{
				return false;
			}

			if ( Float.compare( this.scaleMin, that.scaleMin ) != 0 )
			{
				return false;
			}

			return Float.compare( scaleMax, that.scaleMax ) == 0;
		}

	}

	@Override
	public int hashCode()
	{
		int result = Float.floatToIntBits( value );
		result = (result * 31 + this.count) * 31;
		result = (result + Float.floatToIntBits( this.scaleMin )) * 31;
		return result + Float.floatToIntBits( scaleMax );
	}

	@Override
	public String toString()
	{
		return "IndividualRating(value=" + value + ", count=" + this.count + ", scaleMin=" + this.scaleMin + ", scaleMax=" + this.scaleMax + ')';
	}

	public final float value;
	public final int count;
	public final float scaleMin;
	public final float scaleMax;

	public static final RatingSerializerCompanion Companion = new RatingSerializerCompanion( );
}
