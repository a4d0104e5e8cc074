package views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** A view drawn off-screen into a bitmap, for use as a map marker's icon. */
object ViewBitmaps {

    /** Measures the view to its content, lays it out and draws it; an empty view gives 1 px. */
    @JvmStatic
    fun toBitmapDescriptor(view: View): BitmapDescriptor {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
