package com.belsavik.justride.sdk.ui.configuration.screens.base;

import android.graphics.Typeface;

/**
 * A configured font: typeface, style (a {@link Typeface} style constant), size in sp and colour
 * ("#RRGGBB" or "#AARRGGBB").
 */
public class Font {
	private final Typeface typeface;
	private final int style;
	private final float sizeSp;
	private final String color;

	public Font(final Typeface typeface, final int style, final float sizeSp, final String color) {
		this.typeface = typeface;
		this.style = style;
		this.sizeSp = sizeSp;
		this.color = color;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getStyle() {
		return style;
	}

	public float getSizeSp() {
		return sizeSp;
	}

	public String getColor() {
		return color;
	}
}
