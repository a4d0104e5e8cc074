package com.garlato.landador.sdk.ui.aroundme.presentation.ui.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabBehavior : CoordinatorLayout.Behavior<FloatingActionButton> {

    constructor() : super()

    // Signature required when the behavior is declared in XML.
    constructor(context: Context, attrs: AttributeSet) : super()

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        fab: FloatingActionButton,
        dependency: View
    ): Boolean {
        // Only a sibling whose CoordinatorLayout params carry a BottomSheetBehavior counts; other
        // params yield false.
        return (dependency.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior is BottomSheetBehavior<*>
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        fab: FloatingActionButton,
        dependency: View
    ): Boolean {
        // The button sits above the sheet's top, e.g. a top of 600 px puts its bottom margin edge
        // at 600.
        val params = fab.layoutParams as CoordinatorLayout.LayoutParams
        fab.y = (dependency.top - fab.height - params.bottomMargin).toFloat()
        return true
    }
}
