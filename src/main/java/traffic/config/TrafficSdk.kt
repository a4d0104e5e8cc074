package traffic.config

import android.content.Context
import androidx.room.Room
import com.garlato.landador.sdk.ui.traffic.data.TrafficDatabase
import app.prefs.SecurePrefs
import expert.ServiceRegistry
import aroundme.config.configJson
import aroundme.config.readConfigAsset
import kotlinx.serialization.json.jsonObject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.alerts3.CoverageSubscriptionsUseCase
import app.alerts3.LineReportLookupUseCase
import app.alerts3.LineReportUseCase
import app.alerts3.NetworksUseCase
import app.auth.flow.NetworkListFetcher
import app.auth.flow.TrafficCoverageRepository
import app.auth.flow.TrafficReportClient
import traffic.TrafficViewModel
import traffic.NetworkFiltersViewModel
import traffic.disruptions.DisruptionsViewModel
import app.alerts3.AlertSubscriptionUseCase
import app.alerts3.SubscriptionUseCase
import app.auth.flow.SubscriptionRepository

/**
 * Entry object of the traffic module; the main activity receives its analytics events. It reads
 * the traffic configuration from the app's configuration asset when the application starts.
 */
class TrafficSdk private constructor() {
    var analyticsListener: RouteCallback? = null

    /** False until initialize has read the configuration; the traffic screens need it. */
    var initialized: Boolean = false
        private set

    lateinit var configuration: TrafficConfiguration
        private set

    /** Preferences of the module; the alert subscriber id is kept here. */
    lateinit var prefs: SecurePrefs
        private set

    /** The device's Firebase registration token, the address alerts are sent to; blank until the host sets it. */
    var firebaseToken: String = ""

    /** The coverage's time zone as the transit API gave it; blank until a response told it. */
    var region: String = ""

    val alertCredentials = TrafficAlertCredentials()

    /** The transit API client the traffic screens fetch line reports and networks with. */
    val apiClient: ServiceRegistry
        get() = ServiceRegistry.getInstance()

    private lateinit var appContext: Context

    /** The mirror of the alert subscriptions, built by initialize for its context; Room opens it on first use. */
    lateinit var database: TrafficDatabase
        private set

    /** The traffic component: builds the traffic screens' view models with their use cases. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            TrafficViewModel::class.java -> TrafficViewModel(
                LineReportUseCase(TrafficReportClient()),
                NetworksUseCase(NetworkListFetcher()),
                LineReportLookupUseCase(TrafficReportClient()),
                CoverageSubscriptionsUseCase(TrafficCoverageRepository()),
            )
            DisruptionsViewModel::class.java -> DisruptionsViewModel(
                AlertSubscriptionUseCase(TrafficCoverageRepository()),
                SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 0),
                SubscriptionUseCase(SubscriptionRepository(), TrafficCoverageRepository(), 1),
            )
            NetworkFiltersViewModel::class.java -> NetworkFiltersViewModel(NetworksUseCase(NetworkListFetcher()))
            else -> throw IllegalArgumentException("No traffic view model ${modelClass.name}")
        } as T
    }

    /** Reads the configuration asset; a file that does not decode fails here, not on a screen. */
    fun initialize(context: Context) {
        val raw = readConfigAsset(context)
        val tree = TrafficConfigMapper.withThemedDisruptionColors(configJson.parseToJsonElement(raw).jsonObject)
        configuration = TrafficConfigMapper.toConfiguration(configJson.decodeFromJsonElement(TrafficConfigJsonEntity.serializer(), tree), context)
        appContext = context.applicationContext
        prefs = SecurePrefs(appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE), PREFERENCES_NAME)
        database = Room.databaseBuilder(appContext, TrafficDatabase::class.java, "traffic.db").build()
        initialized = true
    }

    companion object {
        private const val PREFERENCES_NAME = "traffic_preferences"
        private val sdk = TrafficSdk()

        @JvmStatic
        fun getInstance(): TrafficSdk = sdk
    }
}
