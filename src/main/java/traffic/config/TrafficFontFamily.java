/*
 * Immutable value holding eight int font resource ids, one for each of light, regular, semi-bold
 * and bold weights in upright and italic form. equals compares every field, hashCode folds them
 * with a factor of 31, and toString lists each field in declaration order.
 */
package traffic.config;

/**
 * Font resources for each weight and style.
 */
public final class TrafficFontFamily
{
	public final int light;
	public final int lightItalic;
	public final int regular;
	public final int italic;
	public final int semiBold;
	public final int semiBoldItalic;
	public final int bold;
	public final int boldItalic;

	/**
	 * Instance Constructor.
	 */
	public TrafficFontFamily(int light, int lightItalic, int regular, int italic, int semiBold, int semiBoldItalic, int bold, int boldItalic)
	{
		this.light = light;
		this.lightItalic = lightItalic;
		this.regular = regular;
		this.italic = italic;
		this.semiBold = semiBold;
		this.semiBoldItalic = semiBoldItalic;
		this.bold = bold;
		this.boldItalic = boldItalic;
	}

	/**
	 * @return true if other is the same instance or a {@code TrafficFontFamily} with equal fields.
	 */
	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (!(other instanceof TrafficFontFamily))
		{
			return false;
		}
		// Fields are compared in declaration order, and the first mismatch returns false.
		TrafficFontFamily m = (TrafficFontFamily) other;
		if (this.light != m.light)
		{
			return false;
		}
		if (this.lightItalic != m.lightItalic)
		{
			return false;
		}
		if (this.regular != m.regular)
		{
			return false;
		}
		if (this.italic != m.italic)
		{
			return false;
		}
		if (this.semiBold != m.semiBold)
		{
			return false;
		}
		if (this.semiBoldItalic != m.semiBoldItalic)
		{
			return false;
		}
		if (this.bold != m.bold)
		{
			return false;
		}
		return this.boldItalic == m.boldItalic;
	}

	/**
	 * @return combined hash of all fields.
	 */
	@Override
	public final int hashCode()
	{
		// Folds fields in declaration order as result*31+field, so the order matters: light=1 and
		// lightItalic=2 give 1*31+2=33 before regular is added. Large values wrap around silently
		// on int overflow.
		int result = this.light;
		result *= 31;
		result += this.lightItalic;
		result *= 31;
		result += this.regular;
		result *= 31;
		result += this.italic;
		result *= 31;
		result += this.semiBold;
		result *= 31;
		result += this.semiBoldItalic;
		result *= 31;
		result += this.bold;
		result *= 31;
		result += this.boldItalic;
		return result;
	}

	@Override
	public final String toString()
	{
		int a = this.light;
		int b = this.lightItalic;
		StringBuilder result;
		// Receives the labels and the first two values and ends with ", regular=", so the next
		// appended value must be regular's.
		result = textutil.StringFormat2.formatFields("TrafficFontFamily(light=", a, ", lightItalic=", b, ", regular=");
		a = this.regular;
		b = this.italic;
		result.append(a);
		result.append(", italic=");
		result.append(b);
		result.append(", semiBold=");
		// a, b and c are reused scratch variables; b holds semiBold here, not italic.
		b = this.semiBold;
		int c = this.semiBoldItalic;
		result.append(b);
		result.append(", semiBoldItalic=");
		result.append(c);
		result.append(", bold=");
		a = this.bold;
		b = this.boldItalic;
		result.append(a);
		result.append(", boldItalic=");
		result.append(b);
		// Closing parenthesis ends the field list opened by the prefix.
		result.append(')');
		return result.toString();
	}
}
