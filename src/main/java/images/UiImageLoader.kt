package images

import android.graphics.BitmapFactory
import android.widget.ImageView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Loads pictures of the web into image views: the placeholder at once, then the picture, or the
 * error image when it can't be had. A view given another load meanwhile keeps the later one.
 */
class UiImageLoader private constructor() {
    private val client = OkHttpClient()
    private val executor = Executors.newFixedThreadPool(2)

    inner class ImageRequest(private val url: String) {
        var placeholder = 0
        var error = 0

        fun into(view: ImageView) {
            view.setImageResource(placeholder)
            view.tag = url
            executor.execute {
                val bitmap = try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        if (response.isSuccessful) response.body?.byteStream()?.let(BitmapFactory::decodeStream) else null
                    }
                } catch (e: Exception) {
                    null
                }
                view.post {
                    if (view.tag == url) {
                        if (bitmap != null) view.setImageBitmap(bitmap) else view.setImageResource(error)
                    }
                }
            }
        }
    }

    fun load(url: String) = ImageRequest(url)

    companion object {
        private val instance by lazy { UiImageLoader() }

        @JvmStatic
        fun get() = instance
    }
}
