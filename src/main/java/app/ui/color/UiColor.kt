package app.ui.color

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import java.io.Serializable

class UiColor() : Serializable
{

	var color         = 0
	var contrastTextColor  = 0
	var darkShade     = 0
	var inverseTextColor   = 0
	var lightShade    = 0
	var shadowColor   = 0

	fun computeContrastTextColor():Int
	{
		// A color of 0 yields 0 here and in every compute method.
		return when (color)
				{
					// neutral
					0 -> 0
					else -> if (ColorUtils.calculateLuminance(color) > .5)
						Color.parseColor("#2F2F2F") // dark font color
					else
						Color.parseColor("#F9F9F9") // light font color
				}
	}

	fun computeDarkShade():Int
	{

		return when (color)
				{
					// neutral
					0 -> 0
					else ->
					{
						// RGB to HSV
						val hsv = FloatArray(3)
						Color.colorToHSV(color, hsv)


						// darken color
						hsv[2] *= 0.6f // value component
						// Hue and saturation are kept and value is scaled, e.g. value 0.5 becomes
						// 0.3.
						Color.HSVToColor(hsv)
					}
				}
	}

	fun computeInverseTextColor():Int
	{
		// This mirrors computeContrastTextColor. At exactly 0.5 this gives dark, while contrast
		// gives light.
		return when (color)
				{
					// neutral
					0 -> 0
					else -> if (ColorUtils.calculateLuminance(color) <= .5)
						Color.parseColor("#2F2F2F") // dark font color
					else
						Color.parseColor("#F9F9F9") // light font color
				}
	}

	fun computeShadowColor():Int
	{
		return when (color)
				{
					// neutral
					0 -> 0
					else -> if (ColorUtils.calculateLuminance(color) > .5)
						Color.parseColor("#29000000") // dark shadow
					else
						Color.parseColor("#99FFFFFF") // light shadow
				}
	}

	fun computeLightShade():Int
	{
		return when (color)
				{
					// neutral
					0 -> 0
					else ->
					{
						// RGB to HSV
						val hsv = FloatArray(3)
						Color.colorToHSV(color, hsv)


						// lighten color
						hsv[2] /= 0.7f // value component
						Color.HSVToColor(hsv)
					}
				}
	}

	constructor(hex:String) : this()
	{
		color = try
		{
			when
			{
				hex.isEmpty() -> // neutral color if color hex code is empty
					Color.parseColor("#808080")
				hex.startsWith("#") -> 	// color hex code already starts with #
					Color.parseColor(hex)
				else -> 	// do not forget to put # before color hex code
					Color.parseColor("#$hex")
			}
		}
		catch (e:Exception)
		{
			// set grey color if color hex code is not valid
			Color.parseColor("#808080")
		}

		// color must be set first because each compute call reads it. The no-argument constructor
		// skips these, leaving every derived field at 0.
		contrastTextColor = computeContrastTextColor()
		darkShade = computeDarkShade()
		inverseTextColor = computeInverseTextColor()
		lightShade = computeLightShade()
		shadowColor = computeShadowColor()
	}

	// Only color is compared, since the hex constructor derives every other field from it.
	override fun equals(other:Any?):Boolean
	{
		if (other?.javaClass != UiColor::class.java) return false
		return color == (other as UiColor).color
	}

	override fun hashCode():Int
	{
		return color
	}
}
