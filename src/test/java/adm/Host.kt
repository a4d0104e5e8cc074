package adm

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.uimanager.ThemedReactContext
import com.garlato.adm.MainActivity
import com.garlato.landador.ui.bookticket.bridge.rn.book.BookShopView
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import ticketingsdk.Sdk

/** The host started as its JavaScript side would: Partners, the booking UI, and the shop view placed. */
class Host(asset: String, configurationType: String) {
    val partners = Sdk.partners(asset)
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()
    val events: List<String> get() = activity.reactNativeHost.reactInstanceManager.currentReactContext.sentEvents
    lateinit var shop: BookShopView

    init {
        // The shop view lays itself out again on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true)
        // The host process is in the foreground (its start-up provider is not run here).
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        BookTicketUI.instance.init(activity, configurationType)
    }

    fun placeShop(): Host {
        shop = BookShopView(ThemedReactContext(activity.reactNativeHost.reactInstanceManager.currentReactContext, activity))
        shop.id = View.generateViewId()
        activity.rootView.addView(shop, ViewGroup.LayoutParams(1080, 1920))
        shop.initView()
        return idle { texts().size > 3 }
    }

    /** Runs the main looper until done() holds (at most ten seconds), then a little longer. */
    fun idle(done: () -> Boolean = { true }): Host {
        var end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (done() && end - System.currentTimeMillis() > 300) end = System.currentTimeMillis() + 300
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return this
    }

    /** The texts shown in the activity. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
