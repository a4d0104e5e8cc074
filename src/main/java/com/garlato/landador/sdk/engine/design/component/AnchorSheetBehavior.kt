/*
 * Drives a bottom-anchored sheet inside a CoordinatorLayout, moving it between collapsed,
 * half-expanded, expanded and off-screen positions by direct touch drags and by nested scrolling
 * from a scrolling descendant. onMeasureChild sizes the sheet, and onLayoutChild derives the three
 * resting offsets from the parent height and the peek height before placing the sheet at the
 * offset of the current state. Touch events go through a ViewDragHelper and a VelocityTracker
 * shared by both touch handlers. Nested scrolls move the sheet directly and pick a resting state
 * when they stop. Every state change goes through updateState, which notifies the first member of
 * callback, while dispatchOnSlide reports a slide fraction to the second.
 */
package com.garlato.landador.sdk.engine.design.component

import alertdialog.SheetAccessibilityListener
import alertdialog.SheetSlideCallback
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.view.ViewCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.widget.ViewDragHelper
import com.valratix.mobi.R
import dragging.StateSettlingCallback
import app.holders.TaggedHolder
import settle.SettleRunnable
import statechange.SetStateRunnable
import app.ui2.SavedState
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Sheet behavior with a single state field; the offsets it compares against are valid only after
 * the first onLayoutChild.
 */
@SuppressLint("PrivateResource")
class AnchorSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Lower bound for an automatic peek height, read lazily from a dimension resource the first
     * time onLayoutChild needs it.
     */
    private var peekHeightMin = 0
    private var peekHeightAuto = false
    /**
     * Height cap used by onMeasureChild; -1 means no cap.
     */
    private var maxHeight = -1
    private var peekHeight = 0
    /**
     * Current state, one of the STATE_ constants; starts collapsed and changes only through
     * updateState, setState before layout, or restore.
     */
    private var state = STATE_COLLAPSED
    private var fitToContents = false
    /**
     * Last parent height seen in onLayoutChild; used as the top of a hidden sheet and in slide
     * fractions.
     */
    private var parentHeight = 0
    /**
     * Resting top positions recomputed on every layout; they satisfy expandedOffset <=
     * halfExpandedOffset and expandedOffset <= collapsedOffset.
     */
    var expandedOffset = 0
        private set
    var halfExpandedOffset = 0
        private set
    var collapsedOffset = 0
        private set
    private var hideable = false
    /**
     * True while the ACTION_DOWN landed on the nested scrolling child; cleared on up or cancel.
     */
    private var touchingScrollingChild = false
    var callback: TaggedHolder<SheetAccessibilityListener, SheetSlideCallback>? = null
    var velocityTracker: VelocityTracker? = null
        private set
    var maximumFlingVelocity = 0f
        private set
    /**
     * Pointer that went down on the scrolling child, or INVALID_POINTER_ID; getCurrentYVelocity
     * reads velocity for this pointer.
     */
    private var activePointerId = 0
    private var initialY = 0
    /**
     * Set when a gesture starts outside the sheet (and outside the scrolling child) or the sheet
     * is not shown, so the rest of that gesture is not intercepted or consumed.
     */
    private var ignoreEvents = false
    /**
     * Weakly held scrolling descendant found at layout; nested-scroll callbacks from any other
     * target are ignored.
     */
    private var nestedScrollingChildRef: WeakReference<android.view.View>? = null
    /**
     * Sign of the last nested pre-scroll decides which resting states onStopNestedScroll
     * considers.
     */
    private var lastNestedScrollDy = 0
    private var nestedScrolled = false
    var dragHelper: ViewDragHelper? = null
        private set

    val stateSettlingCallback = StateSettlingCallback(this, 2)


    /**
     * Weak reference to the sheet, set in onLayoutChild; while null, setState only records the
     * requested state.
     */
    private var viewRef: WeakReference<V>? = null

    @SuppressLint("PrivateResource")
    constructor() {}

    /**
     * Inflation constructor: reads peek height, hideable and fitToContents from the standard
     * bottom-sheet layout attributes.
     */
    @SuppressLint("PrivateResource")
    constructor(context: Context, attrs: AttributeSet) : super() {
        val a: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BottomSheetBehavior_Layout
        )
        val value: TypedValue? = a.peekValue(R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight)
        // A raw attribute value equal to PEEK_HEIGHT_AUTO selects the automatic peek height;
        // otherwise the value is read as a dimension, and a missing attribute also falls back to
        // automatic.
        if (value != null && value.data == AnchorSheetBehavior.PEEK_HEIGHT_AUTO) {
            setPeekHeight(value.data)
        } else {
            setPeekHeight(
                a.getDimensionPixelSize(
                    R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight,
                    AnchorSheetBehavior.PEEK_HEIGHT_AUTO
                )
            )
        }
        hideable = a.getBoolean(
            R.styleable.BottomSheetBehavior_Layout_behavior_hideable,
            false
        )
        fitToContents = a.getBoolean(
            R.styleable.BottomSheetBehavior_Layout_behavior_fitToContents, false
        )
        a.recycle()
        // Upper bound for the velocities computed in getCurrentYVelocity.
        maximumFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat()
    }

    /**
     * Decides whether a release should send the sheet below the collapsed position: always when
     * fitToContents, never when the sheet sits above collapsedOffset, otherwise by projecting the
     * top 0.1 s ahead. Example: top 900, collapsedOffset 800, yvel 2000 px/s and peekHeight 200
     * give newTop 1100, distance 300, ratio 1.5 > 0.5, so true.
     */
    private fun shouldSettleToBottom(child: View, yvel: Float): Boolean {
        return if (fitToContents) {
            true
        } else {
            val top: Int = child.getTop()
            if (top < collapsedOffset) {
                false
            } else {
                val newTop: Float = top + yvel * 0.1f
                val distanceToCollapse: Float =
                    kotlin.math.abs(newTop - collapsedOffset)
                distanceToCollapse / peekHeight > 0.5f
            }
        }
    }

    /**
     * Maps a resting state to its target top and animates there; STATE_HIDDEN is accepted only
     * when hideable, STATE_EXPANDEDHALF always, both ending at parentHeight, and any other state
     * throws.
     */
    private fun stateSettle(view: View, state: Int) {
        val top: Int
        if (state == AnchorSheetBehavior.STATE_COLLAPSED) {
            top = collapsedOffset
        } else if (state == AnchorSheetBehavior.STATE_HALF_EXPANDED) {
            top = halfExpandedOffset
        } else if (state == AnchorSheetBehavior.STATE_EXPANDED) {
            top = expandedOffset
        } else if (hideable && state == AnchorSheetBehavior.STATE_HIDDEN || state == AnchorSheetBehavior.STATE_EXPANDEDHALF) {
            top = parentHeight
        } else {
            throw IllegalArgumentException("Illegal state argument: $state")
        }
        val settling = dragHelper?.smoothSlideViewTo(view, view.left, top) as Boolean
        // When the helper starts sliding, the state stays SETTLING and SettleRunnable is posted
        // each animation frame with the final state; an immediate arrival sets the final state at
        // once.
        if (settling) {
            updateState(STATE_SETTLING)
            view.postOnAnimation(SettleRunnable(this, view, state))
        } else {
            updateState(state)
        }
    }

    /**
     * Decides whether the parent should take over a touch stream from the sheet's children.
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        if (!child.isShown()) {
            ignoreEvents = true
            return false
        }
        val action = event.actionMasked
        // A new gesture discards the previous tracker so velocities never mix two gestures.
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEvent.INVALID_POINTER_ID
            if (velocityTracker != null) {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val initialX = event.x.toInt()
                initialY = event.y.toInt()
                val scroll: View? = if (nestedScrollingChildRef != null) nestedScrollingChildRef?.get() else null
                // A press on the scrolling child records its pointer so that child keeps handling
                // the scroll.
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.actionIndex)
                    touchingScrollingChild = true
                }
                // A press outside the sheet that did not hit the scrolling child marks the whole
                // gesture as ignored.
                ignoreEvents =
                    activePointerId == MotionEvent.INVALID_POINTER_ID && !parent.isPointInChildBounds(child, initialX, initialY)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touchingScrollingChild = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // The ignore flag lasts exactly one gesture and is cleared on its up or cancel.
                if (ignoreEvents) {
                    ignoreEvents = false
                    return false
                }
            }
        }
        if (!ignoreEvents
            && (dragHelper?.shouldInterceptTouchEvent(event) as Boolean)
        ) {
            return true
        }
        val scroll: View? = if (nestedScrollingChildRef != null) nestedScrollingChildRef?.get() else null
        // Beyond what the drag helper claims, a vertical move is intercepted once it passes the
        // touch slop, provided the sheet is not already dragging and the pointer is outside the
        // scrolling child.
        return (action == MotionEvent.ACTION_MOVE && scroll != null && !ignoreEvents && state != AnchorSheetBehavior.STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, event.x.toInt(), event.y.toInt())
                && kotlin.math.abs(initialY - event.y).toDouble() > dragHelper!!.touchSlop)
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int
    ): Boolean {
        // Mirrors the parent's fitsSystemWindows so the sheet gets the same insets.
        if (parent.fitsSystemWindows && !child.fitsSystemWindows) {
            child.fitsSystemWindows = true
        }
        // Top before the parent relays the sheet, used to keep an in-progress drag or settle in
        // place.
        val savedTop: Int = child.getTop()
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection)
        // Offset the bottom sheet
        parentHeight = parent.height
        var peekHeight: Int
        if (peekHeightAuto) {
            if (peekHeightMin == 0) {
                peekHeightMin = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min)
            }
            // Automatic peek leaves a 16:9 area of the parent width above the sheet. Example:
            // parent 1080 x 1920 gives 1080*9/16 = 607, so peek = max(min, 1313).
            peekHeight = max(peekHeightMin, parentHeight - parent.width * 9 / 16)
        } else {
            peekHeight = this.peekHeight
        }
        // A sheet taller than the parent expands to top 0; collapsed and half positions are never
        // above expandedOffset. With the numbers above and a 1200 px sheet: expanded 720,
        // collapsed max(607, 720) = 720, half max(960, 720) = 960.
        expandedOffset = max(0, parentHeight - child.height)
        collapsedOffset = max(parentHeight - peekHeight, expandedOffset)
        halfExpandedOffset = max((0.5f * parentHeight).toInt(), expandedOffset)
        // offsetTopAndBottom is relative, so these shift the sheet down from where the parent
        // placed it by the offset for the current state.
        if (state == STATE_EXPANDED) {
            child.offsetTopAndBottom(expandedOffset)
        } else if (state == STATE_HALF_EXPANDED) {
            child.offsetTopAndBottom(halfExpandedOffset)
        } else if (hideable && state == AnchorSheetBehavior.STATE_HIDDEN || state == AnchorSheetBehavior.STATE_EXPANDEDHALF) {
            child.offsetTopAndBottom(parentHeight)
        } else if (state == STATE_COLLAPSED) {
            child.offsetTopAndBottom(collapsedOffset)
        } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            // During a drag or settle the sheet is moved back to its pre-layout top instead of
            // snapping to a resting offset.
            child.offsetTopAndBottom(savedTop - child.getTop())
        }
        if (dragHelper == null) {
            // The drag helper is created once, on the first layout, with the shared settling
            // callback.
            dragHelper = ViewDragHelper.create(parent, stateSettlingCallback)
        }
        viewRef = WeakReference(child)
        // The scrolling descendant is searched again on each layout; a failed search keeps the
        // previous reference.
        val scroll = findScrollingChild(child)
        if (scroll != null) {
            nestedScrollingChildRef = WeakReference(scroll)
        }
        return true
    }



    /**
     * Measures the sheet inside the parent's padding and the sheet's margins, then applies
     * maxHeight if set.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout, child: V,
        parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val childLayoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
        val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
            parentWidthMeasureSpec, widthUsed + parent.paddingLeft + parent.paddingRight
                    + childLayoutParams.leftMargin + childLayoutParams.rightMargin,
            childLayoutParams.width
        )
        val contentHeight = parent.paddingTop + parent.paddingBottom + childLayoutParams.topMargin + childLayoutParams.bottomMargin
        val currentMaxHeight = maxHeight
        var childHeightMeasureSpec: Int =
            ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, contentHeight, childLayoutParams.height)
        if (currentMaxHeight != -1) {
            // Cap the measured height at maxHeight
            val mode = View.MeasureSpec.getMode(childHeightMeasureSpec)
            val size = View.MeasureSpec.getSize(childHeightMeasureSpec)
            // Example with maxHeight 1200: an EXACTLY 1500 spec becomes EXACTLY 1200; an unbounded
            // spec of size 0 becomes AT_MOST 1200, and AT_MOST 900 stays AT_MOST 900.
            childHeightMeasureSpec = if (mode == View.MeasureSpec.EXACTLY) {
                View.MeasureSpec.makeMeasureSpec(min(size, currentMaxHeight), View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(
                    if (size != 0) min(size, currentMaxHeight) else currentMaxHeight,
                    View.MeasureSpec.AT_MOST
                )
            }
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        return true
    }

    /**
     * Swallows flings from the scrolling child unless the sheet is fully expanded, so the list
     * only flings once the sheet is at the top.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return target === nestedScrollingChildRef?.get()
                && state != STATE_EXPANDED
    }


    /**
     * Moves the sheet by the scroll delta before the scrolling child gets it, reporting the
     * consumed part in consumed[1].
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (target !== nestedScrollingChildRef?.get()) {
            return
        }
        val currentTop: Int = child.getTop()
        val newTop = currentTop - dy
        // Positive dy moves the sheet up until expandedOffset. Example: top 250, expandedOffset
        // 200, dy 80 gives newTop 170, so only 50 is consumed and the state becomes expanded.
        if (dy > 0) { // Upward
            if (newTop < expandedOffset) {
                consumed[1] = currentTop - expandedOffset
                child.offsetTopAndBottom(-consumed[1])
                updateState(STATE_EXPANDED)
            } else {
                consumed[1] = dy
                child.offsetTopAndBottom(-dy)
                updateState(STATE_DRAGGING)
            }
        } else if (dy < 0) { // Downward
            // Downward scrolls move the sheet only after the child cannot scroll further toward
            // its start; below collapsedOffset the sheet keeps moving only when hideable,
            // otherwise it is clamped at collapsed.
            if (!target.canScrollVertically(-1)) {
                if (newTop <= collapsedOffset || hideable) {
                    consumed[1] = dy
                    child.offsetTopAndBottom(-dy)
                    updateState(STATE_DRAGGING)
                } else {
                    consumed[1] = currentTop - collapsedOffset
                    child.offsetTopAndBottom(-consumed[1])
                    updateState(STATE_COLLAPSED)
                }
            }
        }
        dispatchOnSlide(child.getTop())
        // Remembered for onStopNestedScroll, which uses the last direction to choose the resting
        // state.
        lastNestedScrollDy = dy
        nestedScrolled = true
    }

    /**
     * Restores only the state; the offsets are rebuilt by the next layout, which places the sheet
     * for it.
     */
    override fun onRestoreInstanceState(
        parent: CoordinatorLayout,
        child: V,
        state: Parcelable
    ) {
        val ss = state as SavedState
        super.onRestoreInstanceState(parent, child, ss.superState as Parcelable)
        // Intermediate states are restored as collapsed state
        if (ss.stateAnchor == STATE_DRAGGING || ss.stateAnchor == STATE_SETTLING) {
            this.state = STATE_COLLAPSED
        } else {
            this.state = ss.stateAnchor
        }
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: V): Parcelable {
        return SavedState(this.state)
    }

    /**
     * Resets the nested-scroll bookkeeping and accepts only vertical nested scrolls.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        lastNestedScrollDy = 0
        nestedScrolled = false
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }


    /**
     * When a nested scroll ends, snaps the sheet to a resting state chosen from the last scroll
     * direction and the current top.
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
        val top: Int = child.getTop()
        // Reaching expandedOffset always ends as expanded, even when no nested scroll moved the
        // sheet.
        if (top == expandedOffset) {
            updateState(STATE_EXPANDED)
            return
        }
        val scroll: View? = if (nestedScrollingChildRef != null) nestedScrollingChildRef?.get() else null
        if (scroll == null || target !== scroll || !nestedScrolled) {
            return
        }
        val targetState: Int
        val settleTop: Int
        when {
            // Last move was upward: snap to whichever of expanded or half-expanded is nearer.
            lastNestedScrollDy > 0 -> {
                val currentTop: Int = top
                if (kotlin.math.abs(currentTop - expandedOffset) < abs(currentTop - halfExpandedOffset)) {
                    settleTop = expandedOffset
                    targetState = STATE_EXPANDED
                } else {
                    settleTop = halfExpandedOffset
                    targetState = STATE_HALF_EXPANDED
                }
            }
            // A downward end on a hideable sheet hides it when shouldSettleToBottom agrees with
            // the current velocity.
            hideable && shouldSettleToBottom(child, getCurrentYVelocity()) -> {
                settleTop = parentHeight
                targetState = STATE_HIDDEN
            }
            // No direction: nearest of the three resting offsets, with half-expanded winning only
            // when strictly nearest. Example: expanded 200, half 500, collapsed 800, top 600 goes
            // to half.
            lastNestedScrollDy == 0 -> {
                val currentTop: Int = top
                when {
                    kotlin.math.abs(currentTop - halfExpandedOffset) < kotlin.math.abs(currentTop - expandedOffset)
                            && kotlin.math.abs(currentTop - halfExpandedOffset) < kotlin.math.abs(currentTop - collapsedOffset) -> {
                        settleTop = halfExpandedOffset
                        targetState = STATE_HALF_EXPANDED
                    }
                    kotlin.math.abs(currentTop - expandedOffset) < kotlin.math.abs(currentTop - collapsedOffset) -> {
                        settleTop = expandedOffset
                        targetState = STATE_EXPANDED
                    }
                    else -> {
                        settleTop = collapsedOffset
                        targetState = STATE_COLLAPSED
                    }
                }
            }
            else -> {
                if (abs(top - halfExpandedOffset) < abs(top - collapsedOffset)) {
                    settleTop = halfExpandedOffset
                    targetState = STATE_HALF_EXPANDED
                } else {
                    settleTop = collapsedOffset
                    targetState = STATE_COLLAPSED
                }
            }
        }
        val settling = dragHelper?.smoothSlideViewTo(child, child.left, settleTop) as Boolean
        if (settling) {
            updateState(STATE_SETTLING)
            child.postOnAnimation(SettleRunnable(this, child, targetState))
        } else {
            updateState(targetState)
        }
        // Cleared so a later stop without any pre-scroll only handles the expanded check.
        nestedScrolled = false
    }

    /**
     * Velocity in pixels per second, capped at maximumFlingVelocity, for the pointer recorded on
     * the scrolling child.
     */
    private fun getCurrentYVelocity(): Float {
        velocityTracker?.computeCurrentVelocity(1000, maximumFlingVelocity)
        return velocityTracker?.getYVelocity(activePointerId) as Float
    }
    /**
     * Feeds touches on the sheet to the drag helper and starts a capture once a move exceeds the
     * touch slop.
     */
    override fun onTouchEvent(coordinatorLayout: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!child.isShown() || dragHelper == null) {
            return false
        }
        val action = event.actionMasked
        // A new press during a drag is consumed without reaching the helper.
        if (state == AnchorSheetBehavior.STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true
        }
        dragHelper?.processTouchEvent(event)
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEvent.INVALID_POINTER_ID
            if (velocityTracker != null) {
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        // Captures the sheet explicitly once the vertical distance from the intercepted down
        // passes the helper's touch slop.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
                val touchSlop: Float = kotlin.math.abs(initialY - event.y)
                if (touchSlop > (dragHelper?.touchSlop ?: 0)) {
                    dragHelper?.captureChildView(child, event.getPointerId(event.actionIndex))
                }
        }
        // Touches are consumed for the whole gesture unless it was marked as ignored.
        return !ignoreEvents
    }


    /**
     * Reports a slide fraction of 1 at expanded, 0 at collapsed and -1 at parentHeight. Example:
     * parent 1000, collapsed 800, expanded 200: top 500 gives 300/600 = 0.5, and top 900 gives
     * -100/200 = -0.5.
     */
    private fun dispatchOnSlide(top: Int) {
        val bottomSheet: View? = viewRef?.get()
        if (bottomSheet != null && callback != null) {
            if (top > collapsedOffset) {
                callback?.second?.invoke(bottomSheet, ((collapsedOffset - top).toFloat()
                        / (parentHeight - collapsedOffset).toFloat()))
            } else {
                callback?.second?.invoke(bottomSheet ,((collapsedOffset - top).toFloat()
                        / (collapsedOffset - expandedOffset).toFloat()))
            }
        }
    }

    /**
     * Notifies only real changes, and only while the sheet is still referenced.
     */
    fun updateState(newState: Int) {
        if (state == newState)
            return

        state = newState
        val bottomSheet: View? = viewRef?.get()
        if (bottomSheet != null)
            callback?.first?.invoke(bottomSheet, newState)
    }

    /**
     * Switches between automatic and fixed peek heights, returning early when nothing changes.
     */
    private fun setPeekHeight(peekHeight: Int) {
        if (peekHeight == PEEK_HEIGHT_AUTO) {
            if (peekHeightAuto) return
            peekHeightAuto = true
        } else {
            if (peekHeightAuto || this.peekHeight != peekHeight) {
                peekHeightAuto = false
                this.peekHeight = max(0, peekHeight)
                collapsedOffset = parentHeight - peekHeight
            } else {
                return
            }
        }
        // Trigger a new layout to update the peek height
        if (state == AnchorSheetBehavior.STATE_COLLAPSED) {
            val viewRef = viewRef?.get()
            viewRef?.requestLayout()
        }
    }

    /**
     * Moves the sheet to a resting state, or records it when the sheet has not been laid out yet.
     */
    fun setState(state: Int) {
        if (state == this.state) {
            return
        }
        if (viewRef == null) {
            // The view is not laid out yet; store the state and let onLayoutChild handle it later
            if (state == AnchorSheetBehavior.STATE_COLLAPSED || state == AnchorSheetBehavior.STATE_EXPANDED || state == AnchorSheetBehavior.STATE_HALF_EXPANDED || hideable && state == AnchorSheetBehavior.STATE_HIDDEN || state == AnchorSheetBehavior.STATE_EXPANDEDHALF
            ) {
                this.state = state
            }
            return
        }
        val child: V = viewRef?.get() ?: return
        // Start the animation; wait until a pending layout if there is one.
        val parent: ViewParent? = child.parent
        // With a layout pending on an attached sheet, the slide is posted so it runs after the new
        // offsets are computed.
        if (parent != null && parent.isLayoutRequested && ViewCompat.isAttachedToWindow(child)) {
            child.post(
                SetStateRunnable(
                    this,
                    child, state
                )
            )
        } else {
            stateSettle(child, state)
        }
    }


    /**
     * State values; DRAGGING and SETTLING are transient and are restored as collapsed.
     */
    companion object {
        val STATE_COLLAPSED = 4
        val STATE_HIDDEN = 5
        val STATE_EXPANDED = 3
        val STATE_DRAGGING = 1
        val STATE_SETTLING = 2
        val STATE_HALF_EXPANDED = 6
        val STATE_EXPANDEDHALF = 7

        val PEEK_HEIGHT_AUTO = -1

        /**
         * Tries to find a scrolling child from `view` and returns it.
         *
         * @param view the `View` to search.
         * @return the scrolling child of `view`, or `null` if not found.
         */
        fun findScrollingChild(view: View): View? {
            // Depth-first search in child order that returns the first view, including view
            // itself, with nested scrolling enabled.
            if (ViewCompat.isNestedScrollingEnabled(view)) {
                return view
            }
            if (view is ViewGroup) {
                var i = 0
                val count: Int = view.childCount
                while (i < count) {
                    val scrollingChild: View? = findScrollingChild(view.getChildAt(i))
                    if (scrollingChild != null) {
                        return scrollingChild
                    }
                    i++
                }
            }
            return null
        }
    }
}
