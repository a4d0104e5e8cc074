package traffic

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity
import expert.ApiConfig
import expert.ExpertEnvironment
import expert.ServiceRegistry
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.transit.TransitStubServer

/** The traffic screen, as the menu opens it, over the stand-in transit API. */
@RunWith(RobolectricTestRunner::class)
class AllDisruptionsTest {
    companion object {
        private val stub = TransitStubServer()

        @BeforeClass @JvmStatic
        fun start() {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.start(0))
        }

        @AfterClass @JvmStatic
        fun stop() = stub.stop()
    }

    @Before
    fun connect() {
        ServiceRegistry.instance = null
        ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The rows of the shown category's page: line code and severity. */
    private fun rows(activity: QualanixTrafficActivity): List<Pair<String, String>> {
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_all_disruptions)
        val lines = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.let { (it.itemView as FrameLayout).getChildAt(0) as RecyclerView } ?: return emptyList()
        return (0 until lines.childCount).map { lines.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map {
            it.findViewById<TextView>(R.id.text_view_holder_disrupted_line_code).text.toString() to
                it.findViewById<ImageView>(R.id.image_view_holder_disrupted_line_severity).contentDescription.toString()
        }
    }

    @Test
    fun theScreenListsTheDisruptedLinesOfItsTransportCategory() {
        val activity = Robolectric.buildActivity(QualanixTrafficActivity::class.java).setup().get()
        for (i in 0 until 100) if (rows(activity).isEmpty()) Thread.sleep(50).also { ShadowLooper.idleMainLooper() }
        // The configuration's one traffic category is metro, tramway and bus: the train line R is left out.
        assertEquals(
            listOf("M1" to "Service interrupted", "T1" to "Disruption", "12" to "Disruption"),
            rows(activity).sortedBy { listOf("M1", "T1", "12").indexOf(it.first) },
        )
    }
}
