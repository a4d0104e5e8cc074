/*
 * A LinearLayout that shows one dot per ViewPager page and marks the current page's dot. Each
 * constructor runs init, which reads the XML attributes and then fills any unset size, margin or
 * drawable with a default. setViewPager must be called once the pager has its adapter: it builds
 * one child View per page and attaches the page-change listener. From then on the listener
 * restyles two children per page change, the previously marked one and the new one. It finds the
 * previous one through lastPosition, which it shares with setViewPager.
 */
package com.garlato.landador.ui.bookticket.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.garlato.landador.ui.bookticket.R

class CircleIndicator : LinearLayout {

   /**
    * -1 means "not set"; checkIndicatorConfig replaces any negative value with a default, so a
    * negative value never reaches addIndicator.
    */
   private var indicatorMargin = -1
   private var indicatorWidth = -1
   private var indicatorHeight = -1

   /**
    * With no attributes, handleTypedArray returns early, so orientation and gravity keep
    * LinearLayout's own defaults and the sizes fall back in checkIndicatorConfig.
    */
   constructor(context: Context) : super(context) {
      init(context, null)
   }

   constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
      init(context, attrs)
   }

   constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
      context,
      attrs,
      defStyle
   ) {
      init(context, attrs)
   }

   constructor(context: Context, attrs: AttributeSet, defStyle: Int, defStyleRes: Int) : super(
      context,
      attrs,
      defStyle,
      defStyleRes
   ) {
      init(context, attrs)
   }

   private lateinit var viewpager: ViewPager

   /**
    * Without an adapter the pager is only stored and no dots appear. Removing the listener before
    * adding it keeps a repeated call from registering it twice. The dots are rebuilt only here, so
    * a change in page count shows only after another call.
    */
   fun setViewPager(viewPager: ViewPager) {
      this.viewpager = viewPager
      if(viewpager.adapter != null) {
         // Reset so the listener does not restyle an index left over from a previous pager.
         lastPosition = -1
         createIndicators()

         viewpager.removeOnPageChangeListener(internalPageChangeListener)
         viewpager.addOnPageChangeListener(internalPageChangeListener)
         // createIndicators already marks the current dot; this call also records it in
         // lastPosition so the next page change can unmark it.
         internalPageChangeListener.onPageSelected(viewpager.currentItem)
      }
   }

   /**
    * Passed to UI.dpToPixel for the default width and height.
    */
   private val indicatorDpSize = 8
   internal var indicatorBackgroundResId: Int = 0
   internal var indicatorUnselectedBackgroundResId: Int = 0

   private fun init(context: Context, attrs: AttributeSet?) {
      handleTypedArray(context, attrs)
      checkIndicatorConfig(context)
   }

   private fun handleTypedArray(context: Context, attrs: AttributeSet?) {
      if(attrs == null) {
         return
      }
      val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator)

      //Gather attributes
      indicatorWidth = typedArray.getDimensionPixelSize(
         R.styleable.CircleIndicator_ci_width,
         -1
      )

      indicatorHeight = typedArray.getDimensionPixelSize(
         R.styleable.CircleIndicator_ci_height,
         -1
      )

      indicatorMargin = typedArray.getDimensionPixelSize(
         R.styleable.CircleIndicator_ci_margin,
          -1
      )

      indicatorBackgroundResId = typedArray.getResourceId(
         R.styleable.CircleIndicator_ci_drawable,
          R.drawable.background_circle
      )

      indicatorUnselectedBackgroundResId = typedArray.getResourceId(
         R.styleable.CircleIndicator_ci_drawable_unselected,
          R.drawable.background_circle
      )

      val orientation =
         typedArray.getInt(
            R.styleable.CircleIndicator_ci_orientation,
            -1
         )
      // Any value other than VERTICAL, including the missing-attribute -1, gives a horizontal row.
      setOrientation(if(orientation == VERTICAL) VERTICAL else HORIZONTAL)

      val gravity =
         typedArray.getInt(R.styleable.CircleIndicator_ci_gravity, -1)
      // A missing gravity reads as -1 and falls back to CENTER.
      setGravity(if(gravity >= 0) gravity else Gravity.CENTER)

      typedArray.recycle()
   }

   private fun checkIndicatorConfig(context: Context) {
      indicatorWidth = if(indicatorWidth < 0) UI.dpToPixel(
         indicatorDpSize,
         context
      ) else indicatorWidth
      indicatorHeight = if(indicatorHeight < 0) UI.dpToPixel(
         indicatorDpSize,
         context
      ) else indicatorHeight
      indicatorMargin =
         if(indicatorMargin < 0) UI.dpToPixel(indicatorDpMargin, context) else indicatorMargin

      // The resource ids stay 0 only when no attributes were given; otherwise getResourceId has
      // already supplied background_circle.
      indicatorBackgroundResId =
         if(indicatorBackgroundResId == 0) R.drawable.background_circle else indicatorBackgroundResId
      indicatorUnselectedBackgroundResId = if(indicatorUnselectedBackgroundResId == 0) R.drawable.background_circle else indicatorUnselectedBackgroundResId

   }

   private val indicatorDpMargin = 4
   /**
    * Rebuilds all children from scratch; with a count of zero or less the view stays empty.
    */
   private fun createIndicators() {
      removeAllViews()
      val count = viewpager.adapter!!.count
      if(count <= 0) {
         return
      }
      val currentItem = viewpager.currentItem

         // Example: count 3 with currentItem 1 gives a grey unselected dot, a marked dot tinted
         // UI.colorMainInverse, then a grey dot.
         for(i in 0 until count) {
            if(currentItem == i) {
               addIndicator(indicatorBackgroundResId, UI.colorMainInverse)
            } else {
               addIndicator(indicatorUnselectedBackgroundResId)

         }
      }
   }

   /**
    * The margin goes on both sides of each dot, so two neighbours are two margins apart. For
    * example, a 4 px margin leaves an 8 px gap. The cast holds because addView(child, width,
    * height) gives the child LinearLayout's own LayoutParams.
    */
   private fun addIndicator(backgroundDrawableId: Int, tintColor:Int = ContextCompat.getColor(context,R.color.colorGrey)) {

      val indicator = View(context)
      indicator.background = ContextCompat.getDrawable(context,backgroundDrawableId)
      indicator.backgroundTintList = ColorStateList.valueOf(tintColor)
      addView(
         indicator,
         indicatorWidth,
         indicatorHeight
      )
      val params = indicator.layoutParams as LayoutParams
      params.leftMargin = indicatorMargin
      params.rightMargin = indicatorMargin
      indicator.layoutParams = params
   }

   /**
    * Child index of the marked dot, or -1 when none is marked yet.
    */
   internal var lastPosition = -1

   private val internalPageChangeListener: ViewPager.OnPageChangeListener =
      object : ViewPager.OnPageChangeListener {
         override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
         ) {
         }

         // getChildAt returns null for an index outside the children, so the safe calls skip a
         // missing dot. Example: moving from page 0 to page 2 turns dot 0 grey, marks dot 2 and
         // sets lastPosition to 2.
         override fun onPageSelected(position: Int) {
            if(viewpager.adapter != null) {
               if (viewpager.adapter!!.count <= 0) {
                  return
               }
               val currentIndicator = getChildAt(lastPosition)

               if (lastPosition >= 0) {
                  currentIndicator?.background =
                     ContextCompat.getDrawable(context, indicatorUnselectedBackgroundResId)
                  currentIndicator?.backgroundTintList = ColorStateList.valueOf(
                     ContextCompat.getColor(
                        context,
                        R.color.colorGrey
                     )
                  )
               }

               val selectedIndicator = getChildAt(position)
               selectedIndicator?.setBackgroundResource(indicatorBackgroundResId)
               selectedIndicator?.background =
                  ContextCompat.getDrawable(context, indicatorBackgroundResId)
               selectedIndicator?.backgroundTintList =
                  ColorStateList.valueOf(UI.colorMainInverse)
               lastPosition = position
            }
         }

         override fun onPageScrollStateChanged(state: Int) {}
      }
}
