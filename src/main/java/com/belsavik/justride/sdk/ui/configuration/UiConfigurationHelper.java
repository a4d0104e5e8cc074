/*
 * Applies configured styling to Android views: fonts on text views, background colours with
 * optional rounded corners and borders, and tinted icons on menu items and image views. Colours
 * arrive either as strings, parsed with Color.parseColor, or as packed int colours. Shaped
 * backgrounds are built by the DrawableFactory and installed through a single private method. Icon
 * tinting is delegated to the DrawableHelper before the icon is set.
 */
package com.belsavik.justride.sdk.ui.configuration;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.belsavik.justride.sdk.ui.configuration.screens.base.Font;

public class UiConfigurationHelper {

	private final DrawableFactory drawableFactory;
	private final DrawableHelper drawableHelper;

	public UiConfigurationHelper(final DrawableFactory drawableFactory, final DrawableHelper drawableHelper) {
		this.drawableFactory = drawableFactory;
		this.drawableHelper = drawableHelper;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad font
	 * colour fails here after the typeface and size have already been applied.
	 */
	public void applyFont(final TextView textView, final Font font) {
		textView.setTypeface(font.getTypeface(), font.getStyle());
		// The single-argument setTextSize takes scaled pixels, which matches the sp size the font
		// supplies.
		textView.setTextSize(font.getSizeSp());
		textView.setTextColor(Color.parseColor(font.getColor()));
	}

	/**
	 * Sets a plain colour with square corners. The overloads below instead build a drawable so
	 * that corners can be rounded.
	 */
	public void applyBackgroundColour(final View viewToApplyBackgroundOn, final String backgroundColor) {
		viewToApplyBackgroundOn.setBackgroundColor(Color.parseColor(backgroundColor));
	}

	public void applyBackgroundColour(final View viewToApplyBackgroundOn,
			final String backgroundColor,
			final int cornerRadius) {
		applyBackgroundDrawable(
				viewToApplyBackgroundOn,
				drawableFactory.create(Color.parseColor(backgroundColor), cornerRadius));
	}

	public void applyBackgroundColour(final View viewToApplyBackgroundOn,
			final int backgroundColor,
			final int cornerRadius) {
		applyBackgroundDrawable(
				viewToApplyBackgroundOn,
				drawableFactory.create(backgroundColor, cornerRadius));
	}

	/**
	 * Radii are given per corner in the order top right, top left, bottom right, bottom left. null
	 * is passed for the border colour.
	 */
	public void applyBackgroundColour(final View viewToApplyBackgroundOn,
			final int backgroundColor,
			final int topRight,
			final int topLeft,
			final int bottomRight,
			final int bottomLeft) {
		applyBackgroundDrawable(
				viewToApplyBackgroundOn,
				drawableFactory.create(backgroundColor, null, topRight, topLeft, bottomRight, bottomLeft));
	}

	public void applyBackgroundColour(final View viewToApplyBackgroundOn,
			final String backgroundColor,
			final int topRight,
			final int topLeft,
			final int bottomRight,
			final int bottomLeft) {
		applyBackgroundDrawable(
				viewToApplyBackgroundOn,
				drawableFactory.create(
						Color.parseColor(backgroundColor),
						null,
						topRight,
						topLeft,
						bottomRight,
						bottomLeft));
	}

	/**
	 * The border colour comes before the background colour in this signature, but the factory
	 * takes the background first, so the two are swapped when passed on.
	 */
	public void applyBackgroundColour(final View viewToApplyBackgroundOn,
			final String borderColor,
			final String backgroundColor,
			final int topRight,
			final int topLeft,
			final int bottomRight,
			final int bottomLeft) {
		applyBackgroundDrawable(
				viewToApplyBackgroundOn,
				drawableFactory.create(
						Color.parseColor(backgroundColor),
						Color.parseColor(borderColor),
						topRight,
						topLeft,
						bottomRight,
						bottomLeft));
	}

	public void applyDrawable(final MenuItem item,
			final Resources resources,
			@DrawableRes final int drawableRes,
			final String iconTintColour) {
		// When ResourcesCompat.getDrawable returns null, the menu item's icon is left unchanged.
		final Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, null);
		if (drawable != null) {
			applyDrawable(item, drawable, iconTintColour);
		}
	}

	public void applyDrawable(final ImageView imageView,
			final Resources resources,
			@DrawableRes final int drawableRes,
			final String iconTintColour) {
		// As with the menu item overload, a null drawable leaves the image view untouched.
		final Drawable drawable = ResourcesCompat.getDrawable(resources, drawableRes, null);
		if (drawable != null) {
			applyDrawable(imageView, drawable, iconTintColour);
		}
	}

	/**
	 * The tint is applied before the icon is set, so the item shows the tinted drawable.
	 */
	private void applyDrawable(final MenuItem item, final Drawable drawable, final String iconTintColour) {
		drawableHelper.setDrawableTintColor(drawable, iconTintColour);
		item.setIcon(drawable);
	}

	private void applyDrawable(final ImageView imageView, final Drawable drawable, final String iconTintColour) {
		drawableHelper.setDrawableTintColor(drawable, iconTintColour);
		imageView.setImageDrawable(drawable);
	}

	/**
	 * Every overload that builds a shaped background ends here. The view's background colour is
	 * set to transparent, and then the drawable is installed.
	 */
	private void applyBackgroundDrawable(
			final View viewToApplyBackgroundOn,
			final Drawable drawable) {
		viewToApplyBackgroundOn.setBackgroundColor(Color.TRANSPARENT);
		viewToApplyBackgroundOn.setBackground(drawable);
	}
}
