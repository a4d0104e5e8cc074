/*
 * Splits touches on the card pager's RecyclerView between the map behind it, horizontal pager
 * scrolling and vertical dragging of the current card. A down touch above the card's top edge
 * locks the gesture to the map. Otherwise the first move picks a card drag or a pager scroll by
 * the axis that moved more. Map gestures are forwarded to the MapEventHandler, card drags move the
 * card and report its new top to roadmap, and an up or cancel resets the state.
 */
package app.guidance

import app.util.dpToPx
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import journey.request.PreferenceKeys
import kotlin.math.abs

internal class MapSwipeTouchListener(
    val eventHandler: MapEventHandler,
    val roadmap: (Any?) -> Any?,
) : View.OnTouchListener {
    var dragState = DragState.NONE

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Expects the view to be a RecyclerView whose parent is a ViewPager2; the casts throw on
        // any other view.
        val scrollFrame = view.parent as ViewPager2
        val rv = view as RecyclerView

        val cardController = rv.findViewHolderForAdapterPosition(scrollFrame.currentItem)
        // Returns false, leaving the event unconsumed, when the current page has no bound view
        // holder.
        return cardController?.let {
            val bottomCard = (cardController.itemView as ViewGroup).getChildAt(0)

            val mapCoordinates = intArrayOf(0, 0)
            bottomCard.getLocationInWindow(mapCoordinates)
            // Window y of the card's top edge; a down with raw y from 0 up to this value counts as
            // on the map.
            val topLimit = mapCoordinates[1]

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (event.rawY in 0f..topLimit.toFloat()) { // map area
                        // Only a gesture starting from NONE becomes a map gesture; an existing
                        // state is kept.
                        if (dragState == DragState.NONE) {
                            dragState = DragState.MAP
                        }
                    } else {
                        downX = event.x
                        downY = event.y
                        // Offset between the card's top and the finger, so the card keeps its
                        // position under the finger while dragged.
                        dragOffsetY = (bottomCard.y - event.rawY)
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    lastX = event.x
                    val currentY = event.y

                    val dX = lastX - downX
                    deltaX = dX
                    val dY = currentY - downY
                    deltaY = dY

                    when (dragState) {
                        DragState.NONE -> {
                            val absDx = abs(dX)
                            val absDy = abs(dY)
                            if (absDx != 0f || absDy != 0f) {
                                // Ties go to the card: a move of dx 5, dy 5 starts a card drag,
                                // and dx 6, dy 5 a pager scroll.
                                dragState = if (absDx <= absDy) {
                                    DragState.CARD_SCROLL
                                } else {
                                    DragState.PAGER_SCROLL
                                }
                            }
                        }
                        DragState.MAP, DragState.PAGER_SCROLL -> Unit
                        DragState.CARD_SCROLL -> {
                            val swipePixels = dpToPx(PreferenceKeys.swipeDp)
                            // A card shorter than the swipe height is not moved, though its
                            // position is still reported below.
                            if (bottomCard.height >= swipePixels) {
                                // Keeps the top between fully shown and only swipePixels showing;
                                // with an rv height of 2000, a card height of 800 and swipePixels
                                // of 200, y stays within 1200..1800.
                                val newY = run { event.rawY + dragOffsetY }.coerceIn(
                                    (rv.height - bottomCard.height).toFloat(),
                                    (rv.height - swipePixels).toFloat(),
                                )

                                bottomCard.y = newY
                            }
                            roadmap.invoke(bottomCard.y.toInt())
                        }
                    }
                }

                // The state resets here; the up or cancel of a map gesture is still forwarded
                // and consumed.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    val endedMapGesture = dragState == DragState.MAP
                    dragState = DragState.NONE
                    if (endedMapGesture) {
                        eventHandler.invoke(event)
                        return@let true
                    }
                }
            }

            // Tells the touch system whether the event is consumed: map and card gestures keep it,
            // while NONE and PAGER_SCROLL let the pager handle it.
            return@let when (dragState) {
                DragState.MAP -> {
                    eventHandler.invoke(event)
                    true
                }

                DragState.CARD_SCROLL -> true
                DragState.NONE, DragState.PAGER_SCROLL -> false
            }
        } ?: false
    }

    /**
     * Gesture coordinates stay at -1 until a down outside the map area sets them, so a move
     * without one measures from -1.
     */
    var lastX: Float = -1f
    var dragOffsetY: Float = -1f
    var deltaX = -1f
    var deltaY = -1f
    var downX = -1f
    var downY = -1f
}
