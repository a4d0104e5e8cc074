package app.aroundme.map

import android.view.View
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment

internal class MapStateSupplier(
    private val fragment: MapFragment,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 0 makes the container important for accessibility and returns Unit. Kinds 1, 3, 5
        // and 7 return the activity's view-model store. Every other kind, including 8 and above or
        // negative values, returns its view-model creation extras.
        return when (kind) {
            0 -> {
                fragment.binding.container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                Unit
            }
            1, 3, 5, 7 -> {
                fragment.requireActivity().viewModelStore
            }
            else -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}
