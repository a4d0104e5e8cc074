/*
 * Holds twelve untyped slots that carry either the views of a themed layout or style values, and
 * copies them into a StyleSpec. The view constructor stores the given views. The no-argument one
 * fills ViewSpec(14) into the four group slots, CornerSize(0F) into the four margins and
 * AppComponent(0) into the last four. The int constructor leaves every slot null. toStyleSpec
 * reads each slot through a cast, so it depends on the slot types set beforehand.
 */
package traffic.config;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.journey.mapper.JourneyMapper;
import style.AppComponent;
import style.CornerSize;
import style.Dimension;
import style.StyleSpec;
import style.ViewSpec;

public final class ThemeViews
{
	/**
	 * Data.
	 */
	public Object rootGroup;
	public Object bodyGroup;
	public Object headerView;
	public Object footerView;
	/**
	 * The four margin slots take Views from the first constructor and CornerSize(0F) from the
	 * no-argument one.
	 */
	public Object marginTop;
	public Object marginBottom;
	public Object marginStart;
	public Object marginEnd;
	public Object paddingTop;
	public Object titleText;
	public Object subtitleText;
	public Object captionView;

	/**
	 * Constructor.
	 */
	public ThemeViews(ViewGroup rootGroup, ViewGroup bodyGroup, View headerView, View footerView, View marginTop, View marginBottom, View marginStart, View marginEnd, View paddingTop, TextView titleText, TextView subtitleText, View captionView)
	{
		this.rootGroup = rootGroup;
		this.bodyGroup = bodyGroup;
		this.headerView = headerView;
		this.footerView = footerView;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
		this.marginStart = marginStart;
		this.marginEnd = marginEnd;
		this.paddingTop = paddingTop;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.captionView = captionView;
	}

	/**
	 * Constructor.
	 */
	public ThemeViews()
	{
		this.rootGroup = new ViewSpec(14);
		this.bodyGroup = new ViewSpec(14);
		this.headerView = new ViewSpec(14);
		this.footerView = new ViewSpec(14);
		this.marginTop = new CornerSize(0F);
		this.marginBottom = new CornerSize(0F);
		this.marginStart = new CornerSize(0F);
		this.marginEnd = new CornerSize(0F);
		// paddingTop, titleText, subtitleText and captionView all default to AppComponent(0),
		// matching the AppComponent casts in toStyleSpec.
		this.paddingTop = new AppComponent(0);
		this.titleText = new AppComponent(0);
		this.subtitleText = new AppComponent(0);
		this.captionView = new AppComponent(0);
	}

	/**
	 * @return a new `StyleSpec` from current properties.
	 */
	public StyleSpec toStyleSpec()
	{
		// Each of the twelve StyleSpec fields set below is overwritten from this object's slots.
		StyleSpec spec = new StyleSpec(0);
		// A cast throws ClassCastException when the slot holds another type; a null slot, as left
		// by the int constructor, passes through as null.
		spec.rootGroup = (JourneyMapper) this.rootGroup;
		spec.bodyGroup = (JourneyMapper) this.bodyGroup;
		// headerView and footerView land in StyleSpec's headerGroup and footerGroup.
		spec.headerGroup = (JourneyMapper) this.headerView;
		spec.footerGroup = (JourneyMapper) this.footerView;
		spec.marginTop = (Dimension) this.marginTop;
		spec.marginBottom = (Dimension) this.marginBottom;
		spec.marginStart = (Dimension) this.marginStart;
		spec.marginEnd = (Dimension) this.marginEnd;
		spec.paddingTop = (AppComponent) this.paddingTop;
		spec.titleText = (AppComponent) this.titleText;
		spec.subtitleText = (AppComponent) this.subtitleText;
		spec.captionView = (AppComponent) this.captionView;
		return spec;
	}

	/**
	 * Creates an instance with all properties left unset.
	 */
	public ThemeViews(int ignored)
	{
	}
}
