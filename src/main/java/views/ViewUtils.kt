package views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * View helpers shared by every module: visibility (animated or not), tints and the soft keyboard.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Shows the view, playing [anim] on it when it was not visible yet. */
    @JvmStatic
    @JvmOverloads
    fun showAnimated(view: View, anim: Int = android.R.anim.fade_in) {
        if (view.visibility == View.VISIBLE) return
        show(view)
        view.startAnimation(AnimationUtils.loadAnimation(view.context, anim))
    }

    /** Hides the view, playing [anim] on it when it was visible. */
    @JvmStatic
    @JvmOverloads
    fun hideAnimated(view: View, anim: Int = android.R.anim.fade_out) {
        if (view.visibility != View.VISIBLE) return
        view.startAnimation(AnimationUtils.loadAnimation(view.context, anim))
        hide(view)
    }

    /** Plays [anim] on the view, then hides it and runs [onEnd]. */
    @JvmStatic
    @JvmOverloads
    fun animateOut(view: View, anim: Int, onEnd: (() -> Unit)? = null) {
        val animation = AnimationUtils.loadAnimation(view.context, anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                hide(view)
                onEnd?.invoke()
            }
        })
        view.startAnimation(animation)
    }

    /** Tints the icon of a button, or the image of any other image view. */
    @JvmStatic
    fun setIconTint(view: View, color: Int) {
        val tint = ColorStateList.valueOf(color)
        when (view) {
            is MaterialButton -> view.iconTint = tint
            is ExtendedFloatingActionButton -> view.iconTint = tint
            is ImageView -> view.imageTintList = tint
        }
    }

    @JvmStatic
    fun setStrokeColor(button: MaterialButton, color: Int) {
        button.strokeColor = ColorStateList.valueOf(color)
    }

    @JvmStatic
    fun setBackgroundTint(view: View, color: Int) {
        view.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** The colour of a button's touch ripple. */
    @JvmStatic
    fun setRippleTint(button: MaterialButton, color: Int) {
        button.rippleColor = ColorStateList.valueOf(color)
    }

    /** Tints the image of an image view, or the background of any other view. */
    @JvmStatic
    fun setTint(view: View, color: Int) {
        if (view is ImageView) view.imageTintList = ColorStateList.valueOf(color)
        else setBackgroundTint(view, color)
    }

    /** Turns an expand arrow up when [expanded], down otherwise. */
    @JvmStatic
    fun setExpanded(icon: View, expanded: Boolean) {
        icon.rotation = if (expanded) 180f else 0f
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    @JvmStatic
    fun hideKeyboard(binding: ViewBinding) = hideKeyboard(binding.root)

    /** Id of the container a fragment's view is in, where the next screen replaces it. */
    @JvmStatic
    fun containerId(view: View): Int = (view.parent as View).id
}

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

/** Shows the view with a fade. */
fun View.fadeIn() = ViewUtils.showAnimated(this)

/** Hides the view with a fade. */
fun View.fadeOut() = ViewUtils.hideAnimated(this)

fun View.setBackgroundTint(color: Int) = ViewUtils.setBackgroundTint(this, color)

fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)

fun View.tint(color: Int) = ViewUtils.setTint(this, color)

/** Plays the animation resource on the view. */
fun View.playAnimation(anim: Int) = startAnimation(AnimationUtils.loadAnimation(context, anim))

/** Tints the spinning indicator of a progress bar. */
fun android.widget.ProgressBar.setIndeterminateTint(color: Int) {
    indeterminateTintList = android.content.res.ColorStateList.valueOf(color)
}

/** Colours the touch ripple of the button. */
fun MaterialButton.setRipple(color: Int) {
    rippleColor = ColorStateList.valueOf(color)
}
