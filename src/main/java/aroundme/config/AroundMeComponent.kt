package aroundme.config

import app.aroundme2.AroundMeCache
import app.aroundme2.AroundMePlacesFetcher
import app.aroundme2.AroundMeRepository
import app.aroundme2.AutocompleteTriggers
import app.aroundme2.RemoteDataSource
import javax.inject.Provider

/**
 * The around-me component: providers of the repository, the preferences cache and the search
 * history that the screens build their use cases on (AroundMeSession.aroundMeComponent).
 */
class AroundMeComponent {
    val aroundMeRepository: Provider<AroundMeRepository> = Provider { AroundMeRepository() }
    val aroundMeCache: Provider<AroundMeCache> = Provider { AroundMeCache() }
    val autocompleteTriggers: Provider<AutocompleteTriggers> = Provider { AutocompleteTriggers() }
    val remoteDataSource: Provider<RemoteDataSource> = Provider { RemoteDataSource() }
    val placesFetcher: Provider<AroundMePlacesFetcher> = Provider { AroundMePlacesFetcher() }
}
