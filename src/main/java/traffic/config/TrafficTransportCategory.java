/*
 * Immutable value of an icon resource id, a name resource id, a selection flag and a list of
 * physical modes, with field-by-field equality, a 31-based hash and a readable toString.
 */
package traffic.config;

import java.util.List;

/**
 * Data.
 */
public final class TrafficTransportCategory
{
	public final int iconRes;
	public final int nameRes;
	public final boolean isSelected;
	/**
	 * Declared as Object but filled only from the constructor's List. equals and hashCode call it
	 * directly, so a null list throws NullPointerException.
	 */
	public final Object physicalModes;

	/**
	 * Constructor.
	 */
	public TrafficTransportCategory(int iconRes, int nameRes, boolean isSelected, List physicalModes)
	{
		this.iconRes = iconRes;
		this.nameRes = nameRes;
		this.isSelected = isSelected;
		this.physicalModes = physicalModes;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}

		if (!(other instanceof TrafficTransportCategory))
		{
			return false;
		}

		TrafficTransportCategory data = (TrafficTransportCategory) other;

		if (this.iconRes != data.iconRes)
		{
			return false;
		}

		if (this.nameRes != data.nameRes)
		{
			return false;
		}

		if (this.isSelected != data.isSelected)
		{
			return false;
		}

		if (!this.physicalModes.equals(data.physicalModes))
		{
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode()
	{
		// Uses 1231 for true and 1237 for false, as Boolean.hashCode does. For example, iconRes 1,
		// nameRes 2 and selected true give 31*1+2=33, then 33*31+1231=2254, then 2254*31 plus the
		// list hash.
		return (31 * (
		31 * (
		31 * this.iconRes + this.nameRes) + (
		this.isSelected ? 1231 : 1237)) + 
		this.physicalModes.hashCode());
	}

	@Override
	public final String toString()
	{
		return "TrafficTransportCategory(" 
		+ "iconRes=" + this.iconRes + ", "
		+ "nameRes=" + this.nameRes + ", "
		+ "isSelected=" + this.isSelected + ", "
		+ "physicalModes=" + this.physicalModes
		+ ")";
	}
}
