package app.view.holder

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A binding of six slots that several layouts fill: the root, then the leading, content and
 * trailing views, then the subtitle and title views. Each layout's reader casts a slot to the view
 * that its layout puts there.
 */
class AddressItemBinding(
    private val rootView: View,
    val leadingView: View,
    val contentView: View,
    val trailingView: View,
    val subtitleView: View,
    val titleView: View
) : ViewBinding {

    override fun getRoot(): View = rootView
}
