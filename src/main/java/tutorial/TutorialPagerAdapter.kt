/*
 * Supplies a ViewPager2 with five tutorial pages that all share one layout. onCreateViewHolder
 * inflates that layout, finds each required child by ID and wraps the resulting
 * PagerQualanixTutorialBinding in a TutorialPageHolder, or throws an error naming the first ID it
 * could not find. onBindViewHolder chooses by position which image views to load through
 * TutorialPageHolder.loadImage and which to empty and hide. It also chooses the colour, title and
 * message resources the page shows. Each bind ends by rebuilding the circle indicator and
 * attaching it, in the page colour, to the pager passed to the constructor.
 */
package tutorial

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.util2.inflateView
import views.ViewUtils
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.valratix.mobi.R
import com.valratix.mobi.databinding.PagerQualanixTutorialBinding

/**
 * The tutorial pages. The pager is kept so each page can attach the indicator to it.
 */
class TutorialPagerAdapter(val pager: ViewPager2) : RecyclerView.Adapter<TutorialPageHolder>() {

    /**
     * Fixed at five pages to match positions 0 to 4 in onBindViewHolder; adding or removing a page
     * means changing both places.
     */
    override fun getItemCount(): Int = 5

    /**
     * Every position reuses the same holder type, so a bind must undo whatever the page last bound
     * to this holder left behind before it sets its own content. The branch for the position does
     * the image work and picks three resource IDs, and the shared code after the branches applies
     * them and rebuilds the indicator. For example, position 3 loads image 4 and its gimmicks,
     * then paints tutorial_color_4 behind the page and into the indicator and sets
     * tutorial_title_4 and tutorial_message_4.
     */
    override fun onBindViewHolder(holder: TutorialPageHolder, position: Int) {
        val tutorialPageHolder = holder
        val viewPager2 = pager
        val binding = tutorialPageHolder.binding
        // These three are declared without a value and assigned in each branch. Kotlin will not
        // compile if any branch leaves one unassigned, so a new page branch must set all three.
        val colorRes: Int
        val titleRes: Int
        val messageRes: Int
        // Holders are recycled across pages, so each page clears and hides every image
        // view it does not use before loading its own; otherwise a drawable from the page
        // last bound to this holder would stay on screen. Page 0 uses image 1, 1 uses image 2
        // and its gimmick, 2 uses image 3, 3 uses image 4 and its gimmicks, 4 uses image 5
        // and its three gimmicks.
        if (position == 0) {
            // Page 0 empties and hides nine views and loads one. In every branch the cleared and
            // loaded views add up to the ten image views of the binding (1 and 9, 2 and 8, 1 and
            // 9, 2 and 8, 4 and 6). An image view added to the layout therefore has to be cleared
            // in every branch that does not load it.
            val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2
            // Dropping the drawable removes the image a previous page put here, so it cannot
            // reappear if this view is shown again without a new image. ViewUtils.hide sets GONE,
            // so the view also takes no space in the page's layout.
            tutorial2View.setImageDrawable(null)
            ViewUtils.hide(tutorial2View)
            val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick
            tutorial2GimmickView.setImageDrawable(null)
            ViewUtils.hide(tutorial2GimmickView)
            val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3
            tutorial3View.setImageDrawable(null)
            ViewUtils.hide(tutorial3View)
            val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4
            tutorial4View.setImageDrawable(null)
            ViewUtils.hide(tutorial4View)
            val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks
            tutorial4GimmicksView.setImageDrawable(null)
            ViewUtils.hide(tutorial4GimmicksView)
            val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5
            tutorial5View.setImageDrawable(null)
            ViewUtils.hide(tutorial5View)
            val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft
            tutorial5TopLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopLeftView)
            val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight
            tutorial5TopRightView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopRightView)
            val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft
            tutorial5BottomLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5BottomLeftView)
            // This method never makes a loaded view visible again. For example, after this holder
            // showed page 2, image 1 reaches loadImage still GONE from that bind.
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial1, R.mipmap.qualanix_tutorial_1)
            colorRes = R.color.tutorial_color_1
            titleRes = R.string.tutorial_title_1
            messageRes = R.string.tutorial_message_1
        } else if (position == 1) {
            // Page 1 leaves image 2 and its gimmick untouched and clears the other eight image
            // views.
            val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1
            tutorial1View.setImageDrawable(null)
            ViewUtils.hide(tutorial1View)
            val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3
            tutorial3View.setImageDrawable(null)
            ViewUtils.hide(tutorial3View)
            val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4
            tutorial4View.setImageDrawable(null)
            ViewUtils.hide(tutorial4View)
            val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks
            tutorial4GimmicksView.setImageDrawable(null)
            ViewUtils.hide(tutorial4GimmicksView)
            val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5
            tutorial5View.setImageDrawable(null)
            ViewUtils.hide(tutorial5View)
            val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft
            tutorial5TopLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopLeftView)
            val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight
            tutorial5TopRightView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopRightView)
            val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft
            tutorial5BottomLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5BottomLeftView)
            // The base image and its gimmick are two separate views with separate mipmaps, so each
            // one is also cleared separately on the other pages.
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial2, R.mipmap.qualanix_tutorial_2)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial2Gimmick, R.mipmap.qualanix_tutorial_2_gimmick)
            colorRes = R.color.tutorial_color_2
            titleRes = R.string.tutorial_title_2
            messageRes = R.string.tutorial_message_2
        } else if (position == 2) {
            // Page 2 loads only image 3 and clears the remaining nine, the same count as page 0.
            val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1
            tutorial1View.setImageDrawable(null)
            ViewUtils.hide(tutorial1View)
            val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2
            tutorial2View.setImageDrawable(null)
            ViewUtils.hide(tutorial2View)
            val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick
            tutorial2GimmickView.setImageDrawable(null)
            ViewUtils.hide(tutorial2GimmickView)
            val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4
            tutorial4View.setImageDrawable(null)
            ViewUtils.hide(tutorial4View)
            val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks
            tutorial4GimmicksView.setImageDrawable(null)
            ViewUtils.hide(tutorial4GimmicksView)
            val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5
            tutorial5View.setImageDrawable(null)
            ViewUtils.hide(tutorial5View)
            val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft
            tutorial5TopLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopLeftView)
            val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight
            tutorial5TopRightView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopRightView)
            val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft
            tutorial5BottomLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5BottomLeftView)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial3, R.mipmap.qualanix_tutorial_3)
            colorRes = R.color.tutorial_color_3
            titleRes = R.string.tutorial_title_3
            messageRes = R.string.tutorial_message_3
        } else if (position == 3) {
            // Page 3 loads image 4 and its gimmicks view and clears the other eight, including the
            // three corner views that page 5 uses.
            val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1
            tutorial1View.setImageDrawable(null)
            ViewUtils.hide(tutorial1View)
            val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2
            tutorial2View.setImageDrawable(null)
            ViewUtils.hide(tutorial2View)
            val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick
            tutorial2GimmickView.setImageDrawable(null)
            ViewUtils.hide(tutorial2GimmickView)
            val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3
            tutorial3View.setImageDrawable(null)
            ViewUtils.hide(tutorial3View)
            val tutorial5View = binding.imageViewHolderPagerQualanixTutorial5
            tutorial5View.setImageDrawable(null)
            ViewUtils.hide(tutorial5View)
            val tutorial5TopLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft
            tutorial5TopLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopLeftView)
            val tutorial5TopRightView = binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight
            tutorial5TopRightView.setImageDrawable(null)
            ViewUtils.hide(tutorial5TopRightView)
            val tutorial5BottomLeftView = binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft
            tutorial5BottomLeftView.setImageDrawable(null)
            ViewUtils.hide(tutorial5BottomLeftView)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial4, R.mipmap.qualanix_tutorial_4)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial4Gimmicks, R.mipmap.qualanix_tutorial_4_gimmicks)
            colorRes = R.color.tutorial_color_4
            titleRes = R.string.tutorial_title_4
            messageRes = R.string.tutorial_message_4
        } else if (position != 4) {
            colorRes = -1
            titleRes = -1
            messageRes = -1
        } else {
            // The last page clears only the six views of pages 1 to 4, because four of the ten
            // views, its own image and its three corner gimmicks, are loaded below.
            val tutorial1View = binding.imageViewHolderPagerQualanixTutorial1
            tutorial1View.setImageDrawable(null)
            ViewUtils.hide(tutorial1View)
            val tutorial2View = binding.imageViewHolderPagerQualanixTutorial2
            tutorial2View.setImageDrawable(null)
            ViewUtils.hide(tutorial2View)
            val tutorial2GimmickView = binding.imageViewHolderPagerQualanixTutorial2Gimmick
            tutorial2GimmickView.setImageDrawable(null)
            ViewUtils.hide(tutorial2GimmickView)
            val tutorial3View = binding.imageViewHolderPagerQualanixTutorial3
            tutorial3View.setImageDrawable(null)
            ViewUtils.hide(tutorial3View)
            val tutorial4View = binding.imageViewHolderPagerQualanixTutorial4
            tutorial4View.setImageDrawable(null)
            ViewUtils.hide(tutorial4View)
            val tutorial4GimmicksView = binding.imageViewHolderPagerQualanixTutorial4Gimmicks
            tutorial4GimmicksView.setImageDrawable(null)
            ViewUtils.hide(tutorial4GimmicksView)
            // Image 5 is loaded first, then the top-left, top-right and bottom-left gimmicks, each
            // from its own mipmap.
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5, R.mipmap.qualanix_tutorial_5)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickTopLeft, R.mipmap.qualanix_tutorial_5_top_left)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickTopRight, R.mipmap.qualanix_tutorial_5_top_right)
            TutorialPageHolder.loadImage(binding.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft, R.mipmap.qualanix_tutorial_5_bottom_left)
            colorRes = R.color.tutorial_color_5
            titleRes = R.string.tutorial_title_5
            messageRes = R.string.tutorial_message_5
        }
        // setBackgroundResource takes the colour resource ID as it is. The indicator below
        // resolves the same ID to a colour int itself.
        binding.root.setBackgroundResource(colorRes)
        // setText with a resource ID looks the string up in the current configuration's resources,
        // so the title and message follow the device language.
        binding.textViewHolderPagerQualanixTutorialTitle.setText(titleRes)
        binding.textViewHolderPagerQualanixTutorialDescription.setText(messageRes)
        val circleIndicator = binding.circleIndicatorHolderPagerQualanixTutorial
        // Clears indicator children left from an earlier bind of this recycled holder
        // before the pager is attached again.
        circleIndicator.removeAllViews()
        // Context.getColor resolves the colour resource against this context's theme and returns a
        // packed colour int, the form the indicator call takes, unlike the resource ID passed to
        // setBackgroundResource.
        val context = circleIndicator.context
        // The indicator takes the same color resource as the page background, so both
        // change together per page.
        CircleIndicator.setViewPager(circleIndicator, viewPager2, context.getColor(colorRes))
        return
    }

    /**
     * viewType is not read, so every page gets this one layout and the same kind of binding, which
     * is why binding a holder at a new position has to undo the previous page's images. The
     * lookups form a chain of nested null checks, where each inner step runs only when the outer
     * view was found. The binding is built only when all fourteen lookups succeed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageHolder {
        val view = inflateView(parent, R.layout.pager_qualanix_tutorial, parent, false)
        // missingId holds the ID of the lookup in progress and is set just before it. A null
        // result skips every inner block, so control drops out of the nesting to the throw, which
        // names that ID. For example, if tutorial_3 is absent, missingId is left at
        // image_view_holder_pager_qualanix_tutorial_3.
        var missingId = R.id.circle_indicator_holder_pager_qualanix_tutorial
        // findChildViewById searches the inflated view's descendants and returns null when no view
        // has the ID. The nullable cast lets null through but throws ClassCastException if the
        // view found is of another type.
        val indicator = ViewBindings.findChildViewById(view, R.id.circle_indicator_holder_pager_qualanix_tutorial) as CircleIndicator?
        if (indicator != null) {
            missingId = R.id.image_view_holder_pager_qualanix_tutorial_1
            val tutorial1View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_1) as ImageView?
            if (tutorial1View != null) {
                missingId = R.id.image_view_holder_pager_qualanix_tutorial_2
                val tutorial2View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_2) as ImageView?
                if (tutorial2View != null) {
                    missingId = R.id.image_view_holder_pager_qualanix_tutorial_2_gimmick
                    val tutorial2GimmickView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_2_gimmick) as ImageView?
                    if (tutorial2GimmickView != null) {
                        missingId = R.id.image_view_holder_pager_qualanix_tutorial_3
                        val tutorial3View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_3) as ImageView?
                        if (tutorial3View != null) {
                            missingId = R.id.image_view_holder_pager_qualanix_tutorial_4
                            val tutorial4View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_4) as ImageView?
                            if (tutorial4View != null) {
                                missingId = R.id.image_view_holder_pager_qualanix_tutorial_4_gimmicks
                                val tutorial4GimmicksView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_4_gimmicks) as ImageView?
                                if (tutorial4GimmicksView != null) {
                                    missingId = R.id.image_view_holder_pager_qualanix_tutorial_5
                                    val tutorial5View = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5) as ImageView?
                                    if (tutorial5View != null) {
                                        // Bottom-left is looked up before top-left and
                                        // top-right, and that order decides which ID a
                                        // missing-view error names. The binding receives the
                                        // views in the same order.
                                        missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_bottom_left
                                        val tutorial5BottomLeftView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_bottom_left) as ImageView?
                                        if (tutorial5BottomLeftView != null) {
                                            missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_left
                                            val tutorial5TopLeftView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_left) as ImageView?
                                            if (tutorial5TopLeftView != null) {
                                                missingId = R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_right
                                                val tutorial5TopRightView = ViewBindings.findChildViewById(view, R.id.image_view_holder_pager_qualanix_tutorial_5_gimmick_top_right) as ImageView?
                                                if (tutorial5TopRightView != null) {
                                                    missingId = R.id.linear_layout_holder_pager_qualanix_tutorial_description
                                                    // The description container is checked for presence
                                                    // only; the binding receives the text views inside
                                                    // it.
                                                    if (ViewBindings.findChildViewById(view, R.id.linear_layout_holder_pager_qualanix_tutorial_description) as LinearLayout? != null) {
                                                        missingId = R.id.text_view_holder_pager_qualanix_tutorial_description
                                                        val descriptionView = ViewBindings.findChildViewById(view, R.id.text_view_holder_pager_qualanix_tutorial_description) as TextView?
                                                        if (descriptionView != null) {
                                                            missingId = R.id.text_view_holder_pager_qualanix_tutorial_title
                                                            val titleView = ViewBindings.findChildViewById(view, R.id.text_view_holder_pager_qualanix_tutorial_title) as TextView?
                                                            if (titleView != null) {
                                                                // The root is cast without a check, so the layout's
                                                                // top element must be a ConstraintLayout or this
                                                                // line throws ClassCastException.
                                                                val layout = view as ConstraintLayout
                                                                // Several arguments share the ImageView or TextView
                                                                // type, so swapping two of them would still compile
                                                                // and would only show up as the wrong view behind a
                                                                // binding field.
                                                                val binding = PagerQualanixTutorialBinding(layout, indicator, tutorial1View,
                                                                    tutorial2View, tutorial2GimmickView, tutorial3View, tutorial4View,
                                                                    tutorial4GimmicksView, tutorial5View, tutorial5BottomLeftView,
                                                                    tutorial5TopLeftView, tutorial5TopRightView, descriptionView, titleView)
                                                                // The holder keeps the binding, and onBindViewHolder
                                                                // reads it back as holder.binding on every bind.
                                                                return TutorialPageHolder(binding)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when a lookup returned null. getResourceName gives the full
        // package:type/entry name, so with the title view absent the message ends in
        // ":id/text_view_holder_pager_qualanix_tutorial_title".
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
