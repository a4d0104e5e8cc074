package tutorial

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valratix.mobi.databinding.PagerQualanixTutorialBinding

/** One page of the tutorial pager. */
class TutorialPageHolder(val binding: PagerQualanixTutorialBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /** Shows the page's picture in this image view. */
        @JvmStatic
        fun loadImage(imageView: ImageView, resId: Int) {
            imageView.setImageResource(resId)
            imageView.visibility = ImageView.VISIBLE
        }
    }
}
