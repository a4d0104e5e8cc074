/*
 * Opens FavoriteAutoCompletionFragment over a plain AppCompatActivity for a given address type,
 * types into its fields, and checks the suggestions list and the apply button. A successful apply
 * must save the address, close the screen, and put it first, as home, in FavoritesViewModel's
 * addresses. The address store is read on a worker thread through BookmarkApi. idleUntil drains
 * the main looper and sleeps so that search answers from other threads can arrive.
 */
package app.search

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import bookmark.config.AddressType
import app.base.BaseViewModel.Companion.generateUuid
import app.bookmark4.BookmarkApi
import app.bookmark4.LandadorModuleRegistry
import app.favorites2.FavoritesViewModel
import app.favorites2.ModalResultObserver
import bookmark.config.AppDependencies
import model.FavoriteAddressModel
import bookmarks.BookmarkSdk
import com.valratix.mobi.R
import expert.ExpertEnvironment
import expert.ServiceRegistry
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import common.TransitStandIn
import org.junit.ClassRule
import ui.favorite.FavoriteAutoCompletionAdapter

/** Home and work: the address screen finds an address through the transit API's places and saves it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteAutoCompletionTest {
    companion object {
        /**
         * Applied once around the whole class.
         */
        @ClassRule @JvmField val transit = TransitStandIn()

        @BeforeClass @JvmStatic
        fun start() {
            // Runs once before any test, with a test token and the SBX environment.
            ServiceRegistry.getInstance().initialize("test-token", ExpertEnvironment.SBX)
        }
    }

    /**
     * Up to 300 rounds of idle, check and a 50 ms sleep (about 15 s). The last check asserts so a
     * timeout fails with "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        assertTrue("timed out", done())
    }

    // Room refuses the main thread. The other modules (journey, around me) take home as the type "home".
    private fun homes() = Executors.newSingleThreadExecutor().submit<List<Pair<String, String>>> {
        // Lists saved addresses and keeps only those of type "home", as id and road name pairs for
        // easy comparison.
        BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook).fetchAddresses()
            .filter { it.type == "home" }.map { it.id to it.roadName }
    }.get()

    /** The address screen of that type, for a new address, over a plain activity. */
    private fun open(type: AddressType): FavoriteAutoCompletionFragment {
        // Initialised before the fragment is added.
        BookmarkSdk.getInstance().init(ApplicationProvider.getApplicationContext())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() creates the activity, so views inflated afterwards use
        // it.
        controller.get().setTheme(R.style.Theme_Qualanix)
        val activity = controller.setup().get()
        val fragment = FavoriteAutoCompletionFragment()
        // The address type is passed as a fragment argument under this key.
        fragment.arguments = bundleOf("bookmark:arg:addressType" to type)
        // Added over the activity's content with a back stack entry, which closing on apply can
        // pop.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        // Commits the transaction, so the fragment's view and binding exist when open returns.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun homeIsFoundByItsStreetAndSaved() {
        val fragment = open(AddressType.HOME)

        val binding = fragment.getBinding()
        // Typing "quay" starts an address search whose answers fill the suggestions list.
        binding.addressField.editText!!.setText("quay")
        val list = binding.suggestionsList
        // Suggestions arrive asynchronously, so the wait is on the adapter's item count.
        idleUntil { list.adapter!!.itemCount > 0 }
        // The list is measured and laid out at 1080 by 1920 here so that its view holders are
        // created and row 0 can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Apply with a suggestion picked saves it as home.
        binding.applyButton.performClick()

        // The save happens off the main thread, so the store is polled until a home appears.
        idleUntil { homes().isNotEmpty() }
        // Exactly one home, with the id and road name of the picked suggestion.
        assertEquals(listOf("address:OST:1" to "12 Quay Street"), homes())
        // The screen closes on apply.
        assertTrue(!fragment.isAdded)
        // The favourites' addresses tab lists it first, as home.
        val favorites = AppDependencies.getInstance().bookmarkComponent.viewModelFactoryProvider.get().create(FavoritesViewModel::class.java)
        // Loads the addresses. null is passed for the use case's parameters.
        favorites.fetchFavoriteAddressesUseCase(generateUuid(), ModalResultObserver(favorites, 0), null)
        idleUntil { favorites.addressesLiveData.value != null }
        // Element 0 of the loaded addresses must be the new home.
        val home = (favorites.addressesLiveData.value as List<*>).first() as FavoriteAddressModel
        assertEquals(AddressType.HOME to "12 Quay Street", home.type to home.roadName)
    }

    @Test
    fun typingTheNameOfAnOtherAddressKeepsItsAddressSuggestions() {
        // An OTHER address has a name field besides the address field.
        val fragment = open(AddressType.OTHER)

        val binding = fragment.getBinding()
        binding.addressField.editText!!.setText("quay")
        val adapter = binding.suggestionsList.adapter as FavoriteAutoCompletionAdapter
        idleUntil { adapter.itemCount > 0 }
        // The labels of the first answer are kept for the comparison below.
        val suggestions = adapter.items.map { it.label }
        // Typing into the name field must not start a new address search.
        binding.nameField.editText!!.setText("Gym")
        // An answer to a search would come from the stand-in within this time.
        repeat(40) {
            // 40 rounds of 50 ms, about 2 s, give any stray search time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The same labels in the same order show the name did not replace the suggestions.
        assertEquals(suggestions, adapter.items.map { it.label })
    }

    @Test
    fun applyWithNoAddressPickedKeepsTheScreenOpen() {
        val fragment = open(AddressType.HOME)

        // Apply with no suggestion picked.
        fragment.getBinding().applyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is still added, so the screen stayed open.
        assertTrue(fragment.isAdded)
    }
}
