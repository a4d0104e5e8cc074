package bookmark.config

import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** What the favorites screens take from the module: the factory of their view models. */
class BookmarkComponent(val viewModelFactoryProvider: Provider<ViewModelProvider.Factory>)
