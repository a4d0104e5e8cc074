package app.util

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.EdgeEffect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** Adds [decoration] only to a list that has none yet, so rebinding a recycled list adds no spacing. */
fun RecyclerView.addItemDecorationIfNone(decoration: RecyclerView.ItemDecoration) {
    if (itemDecorationCount == 0) addItemDecoration(decoration)
}

/** Turns off the cross-fade of changed rows. */
fun RecyclerView.disableItemAnimatorChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/** Colours the glow shown when the list is pulled past an end. */
fun RecyclerView.applyEdgeEffect(color: Int) {
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
            EdgeEffect(view.context).also { it.color = color }
    }
}

/** Calls [listener] with the adapter position of the row the user taps. */
fun RecyclerView.setItemClickListener(listener: (Int) -> Unit) {
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            val child = rv.findChildViewUnder(e.x, e.y)
            if (child != null && detector.onTouchEvent(e)) {
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) listener(position)
            }
            return false
        }
    })
}

/** Gives each row of a grid list the span that [spanSize] returns for its position. */
fun RecyclerView.setSpanSizeListener(spanSize: (Int) -> Int) {
    (layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = spanSize(position)
    }
}
