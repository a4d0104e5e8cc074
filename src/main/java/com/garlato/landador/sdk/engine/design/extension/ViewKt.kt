package com.garlato.landador.sdk.engine.design.extension

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import androidx.annotation.AnimRes
import kotlin.math.max

import com.garlato.landador.sdk.engine.design.R
import com.garlato.landador.sdk.engine.toolbox.DebugTracer

/**
 * Interpolated time value at which the animation is complete
 */
const val INTERPOLATE_TIME_LIMIT = 1F

/**
 * When scaling the animation duration, a scale of 1.0 means 1dp/ms.
 */
const val DURATION_SCALE = 1.2

/**
 * Expand a View with animation that are possibly expansive in term of CPU usage
 *
 * Note: Sets the visibility of the view as VISIBLE
 *
 * @param animate true to animate the View, false otherwise
 * @param durationScale the animation duration will be coefficiented by this value
 * @param onComplete function to call when the animation result
 *
 * @see collapse
 */
@SuppressWarnings("MagicNumber")
fun View.expand(animate: Boolean = true, durationScale: Double = DURATION_SCALE, onComplete: (() -> Unit)? = null) {
    // Animation runs only when the view is not shown. isShown is also false when an ancestor is
    // hidden or the view is detached.
    if (animate && !isShown) {
        // ideally, the View has a wrap_content or match_parent in term of height
        // but it might not the case
        // and define the real target height of the View could be tricky
        // will assume the View will only be expanded (height > 0)
        // also, the async nature of layout can cause some issue
        // if the effect is not desired, go with animate = false
        if ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 > 0 ||
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 > 0
        ) {
            DebugTracer.error("Expand View with margins may cause visual defect")
        }

        // The parent's width is used as an exact width and the height is left unspecified, so
        // measuredHeight is the content's natural height at that width. That height becomes the
        // target, whatever the layout params say.
        val targetHeight = (parent as View).width.let {
            measure(
                View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            measuredHeight
        }
        // layoutParams.height may be WRAP_CONTENT or MATCH_PARENT, which are negative constants,
        // so it is clamped to 0 as the starting height.
        val initialHeight = max(0, layoutParams.height)

        // A starting height of 0 or below is raised to 1 pixel before the view is made visible.
        if (initialHeight < 1) {
            layoutParams.height = 1
        }

        visibility = View.VISIBLE

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                layoutParams.height =
                    if (interpolatedTime == INTERPOLATE_TIME_LIMIT) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        // With initial 0, target 300 and interpolatedTime 0.5, the height is 150.
                        initialHeight + ((targetHeight - initialHeight) * interpolatedTime).toInt()
                    }

                requestLayout()
            }

            override fun willChangeBounds(): Boolean = true
        }

        // The pixel distance is divided by density to get dp, then scaled to ms. For example, 300
        // px at density 2 is 150 dp, and 150 × 1.2 gives 180 ms.
        animation.duration =
            (((targetHeight - initialHeight) / context.resources.displayMetrics.density) * durationScale).toLong()

        onComplete?.apply {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) {
                    onComplete()
                }
            })
        }

        startAnimation(animation)
    } else {
        visibility = View.VISIBLE
        onComplete?.apply {
            onComplete()
        }
    }
}

/**
 * Collapse a View with animation that are possibly expansive in term of CPU usage
 *
 * Note: Sets the visibility of the view as GONE on complete
 *
 * **Caution:** Since the view will be collapsed its real height (original height) will be lost if not saved elsewhere.
 *
 * @param animate true to animate the View, false otherwise
 * @param durationScale the animation duration will be coefficiented by this value
 * @param onComplete function to call when the animation result
 *
 * @see expand
 */
@SuppressWarnings("MagicNumber")
fun View.collapse(animate: Boolean = true, durationScale: Double = DURATION_SCALE, onComplete: (() -> Unit)? = null) {
    // Animation runs only when the view is currently shown. Otherwise it is hidden at once.
    if (animate && isShown) {
        // ideally, the View has a wrap_content or match_parent in term of height
        // but it might not the case
        // and define the real target height of the View could be tricky
        // will assume the View will only be collapsed (height > 0)
        // also, the async nature of layout can cause some issue
        // if the effect is not desired, go with animate = false
        if ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0 > 0 ||
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0 > 0
        ) {
            DebugTracer.error("Expand View with margins may cause visual defect")
        }

        // if collapsed, we lost the original height should be save and pass in argument of ths method
        val initialHeight = measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view is hidden instead of being set to height 0.
                if (interpolatedTime == INTERPOLATE_TIME_LIMIT) {
                    visibility = View.GONE
                } else {
                    // With initialHeight 200 and interpolatedTime 0.25, the height is 150.
                    layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean = true
        }

        // For example, 200 px at density 2 is 100 dp, and 100 × 1.2 gives 120 ms.
        animation.duration = (initialHeight / context.resources.displayMetrics.density * durationScale).toLong()

        onComplete?.apply {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) = Unit
                override fun onAnimationStart(animation: Animation?) = Unit
                override fun onAnimationEnd(animation: Animation?) {
                    onComplete()
                }
            })
        }

        startAnimation(animation)
    } else {
        visibility = View.GONE
        onComplete?.apply {
            onComplete()
        }
    }
}

/**
 * Animates the view using the animation
 *
 * @param animRes the animation resource
 * @param onAnimRepeat method to call for animation repeat
 * @param onAnimStart method to call for animation start
 * @param onAnimEnd method to call when animations ends
 * */
fun View.animate(
    @AnimRes animRes: Int,
    onAnimRepeat: () -> Unit = {},
    onAnimStart: () -> Unit = {},
    onAnimEnd: () -> Unit = {}
) {
    AnimationUtils.loadAnimation(context, animRes).apply {
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) = onAnimRepeat()
            override fun onAnimationStart(animation: Animation?) = onAnimStart()
            override fun onAnimationEnd(animation: Animation?) = onAnimEnd()
        })
        startAnimation(this)
    }
}

@Deprecated(
    "Use View.collapse instead",
    ReplaceWith("View.collapse(animate, durationScale, onComplete)")
)
fun View.collapseVertically(targetHeight: Int = 0) {
    val height: Int = height

    // The animation runs from the current laid-out height down to targetHeight.
    val anim = ValueAnimator.ofInt(height, targetHeight)

    anim.addUpdateListener { valueAnimator ->
        val `val` = valueAnimator.animatedValue as Int
        val layoutParams = layoutParams
        layoutParams.height = `val`
        requestLayout()

        // The view is hidden once its height equals targetHeight.
        if (targetHeight == this@collapseVertically.layoutParams.height)
            this@collapseVertically.visibility = View.GONE
    }
    anim.interpolator = DecelerateInterpolator()
    anim.duration = 200
    anim.start()
}

@Deprecated(
    "Use View.expand instead",
    ReplaceWith("View.expand(animate, durationScale, onComplete)")
)
fun View.expandVertically(targetHeight: Int = 0) {

    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }

    // Prepare the View for the animation
    var height = targetHeight
    // Without a positive target height, measure the View against its parent
    if (height <= 0) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            (parent as View).width,
            View.MeasureSpec.AT_MOST
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            (parent as View).height,
            View.MeasureSpec.UNSPECIFIED
        )
        measure(widthSpec, heightSpec)

        height = measuredHeight
    }

    // The animation always starts from 0, whatever the current height is.
    val valueAnimator = ValueAnimator.ofInt(0, height)
    valueAnimator.addUpdateListener { animation ->
        layoutParams.height = animation.animatedValue as Int
        requestLayout()
    }
    valueAnimator.interpolator = DecelerateInterpolator()
    valueAnimator.duration = 200
    valueAnimator.start()
}

/**
 * Fades in a view using animation. Set visibility as View.VISIBLE
 */
fun View.fadeIn(@AnimRes animRes: Int? = null) {
    // When the view is already shown, visibility is set at once without animating.
    if (!isShown) {
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, animRes ?: R.anim.fade_in_short)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit

            override fun onAnimationStart(animation: Animation?) = Unit
        })
        startAnimation(animation)
    } else {
        visibility = View.VISIBLE
    }
}

/**
 * Fades out a view using animation. Set visibility as View.GONE
 */
fun View.fadeOut(@AnimRes animRes: Int? = null) {
    if (isShown) {
        val animation = AnimationUtils.loadAnimation(context, animRes ?: R.anim.fade_out_short)
        animation.setAnimationListener(object : Animation.AnimationListener {
            // The view stays visible while fading and is only set to GONE when the animation ends.
            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit

            override fun onAnimationStart(animation: Animation?) = Unit
        })
        startAnimation(animation)
    } else {
        visibility = View.GONE
    }
}

/**
 * Rotates the view wether it is in start or end position
 */
fun View.halfRotate(isStartPosition: Boolean) {
    // This resolves to the platform View.animate() member returning a ViewPropertyAnimator, not
    // the resource-based extension above. Member functions take precedence, and this call has no
    // arguments.
    this.animate()
        .rotation(
            if (isStartPosition) {
                -180f
            } else {
                0f
            }
        )
        .setDuration(200)
        .setInterpolator(LinearInterpolator())
        .start()
}

fun View.scaleAndTranslateY(onAnimEnd: () -> Unit = {}) {
    // No start() is needed, because a ViewPropertyAnimator starts on its own on the next frame.
    // Translation and scale are absolute targets, not increments.
    this.animate()
        .setDuration(200)
        .translationY(15F)
        .scaleX(0.9F)
        .scaleY(0.9F)
        .setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                onAnimEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
        })
}
