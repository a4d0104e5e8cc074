package menu

import actions.ActionCallback
import android.view.MenuInflater
import android.view.View
import preferences.PreferenceUpdate

/**
 * Class to define an action item.
 *
 */
abstract class ActionItem {
	/**
	 * The kind of the action item:
	 * 0: created without a text
	 * 1: created with a text
	 */
	val kind: Int
	/**
	 * The hidden, arbitrary object for an item.
	 */
	var value: Any? = null
	var active = false
	open fun getText(): String? {
		// The cast works only while value is a String or null; any other object makes it throw.
		return value as String?
	}
	/**
	 * Create a regular action item.
	 */
	constructor() {
		kind = 0
	}
	/**
	 * Check the priority of 'this' ActionItem against another ActionItem.
	 *
	 * @param other - ActionItem to compare with
	 * @return 0 for the same item, the difference of both priorities if they
	 * are known and differ, else null.
	 */
	open fun comparePriority(other: ActionItem): Int? {
		// Same instance gives 0 even when no priority is recorded for it.
		if (this === other) return 0
		val priorities = PreferenceUpdate.priorities
		val selfPriority = priorities[this]
		val otherPriority = priorities[other]
		// Null covers both a missing priority and a tie, so callers cannot tell them apart.
		return if ((selfPriority == null
						|| otherPriority == null
						|| selfPriority == otherPriority)) {
			// unrelated or equal
			null
		} else {
			// For example, priorities 5 and 2 give 3, and 2 and 5 give -3.
			selfPriority - otherPriority
		}
	}
	abstract fun getActionView(): View?
	abstract fun getCallback(): ActionCallback?
	abstract fun getTitle(): CharSequence?
	abstract fun getSubtitle(): CharSequence?
	abstract fun isExpanded(): Boolean
	abstract fun collapse()
	abstract fun dismiss()
	abstract fun setCustomView(customView: View)
	abstract fun setIconResource(resId: Int)
	abstract fun setTitle(title: CharSequence?)
	abstract fun setTitleResource(resId: Int)
	abstract fun setSubtitle(subtitle: CharSequence?)
	abstract fun setEnabled(enabled: Boolean)
	abstract fun getMenuInflater(): MenuInflater?
	open fun unwrap(): ActionItem {
		return this
	}

	override fun toString(): String {
		// A kind 1 item prints its text; a null value prints as "null".
		return if (kind == 1) getText().toString() else super.toString()
	}
    /**
     * Create an action item that is a simple text display.
     */
    constructor(text: String, active: Boolean) {
        kind = 1
        value = text
        this.active = active
    }
}
