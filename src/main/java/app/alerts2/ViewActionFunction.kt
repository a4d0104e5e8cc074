/*
 * Runs one screen callback, picked by kind, on the value the screen hands to invoke. Target and
 * payload are the two objects the callback was built around, and each kind casts them to the types
 * it expects, so a kind paired with other objects fails with a ClassCastException. Kind 13 ends
 * the account activity's sign-in check, 14 asks for a route between the user's position and a
 * favourite point, 16 and 17 handle typed search text, and 20 deletes an alert subscription. Every
 * path returns Unit.
 */
package app.alerts2

import android.location.Location
import app.account.auth.AccountViewModel
import app.alerts3.SubscriptionIdParams
import app.auth.SessionManager2
import app.bookmark.JourneyPoint
import app.bookmark4.AppRouter
import app.bookmark4.LandadorModuleRegistry
import app.bookmark4.RemoteFlagProvider
import app.chart.ProgressDialog
import java.util.TimerTask
import app.favorites2.FavoriteFragment
import app.filter.model.SubscribedLineModel
import app.journey.ui2.ViewActionDispatcher
import app.subscriptions.AlertSubscriptionHandler
import app.subscriptions.AlertSubscriptionsClickHandler
import app.subscriptions.BackActionCallback
import app.subscriptions.LineSearchFragment
import app.subscriptions.MyAlertsFragment
import app.subscriptions.SubscriptionsListViewModel
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity
import common.DatabaseTransactions
import views.ViewUtils
import functions.Callback
import java.util.Timer
import jobs.JobFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Outcome
import traffic.config.LineSelectionLabel
import traffic.config.ScreenKey
import traffic.config.SubscriptionsListLabel

/**
 * The screen callbacks (kinds 13, 14 and 16 to 20), kept apart from [RoomActionFunction] so that the
 * database callbacks build without the screens they call.
 */
class ViewActionFunction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Callback {
    /** Takes the two held values in reverse order. */
    constructor(kind: Int, payload: Any?, target: Any?, swapped: Boolean) : this(kind, target, payload)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            13 -> {
                val activity = target as QualanixAccountActivity
                val viewModel = payload as AccountViewModel
                val success = arg as Boolean
                ViewUtils.hide(activity.binding.progressBar)
                // The account fragment is shown only when the check succeeded and the session's
                // account config needs no refresh. A failure and a pending refresh both take the
                // refresh path.
                if (success && !viewModel.refreshAction.sessionManager.accountConfig.needsRefresh) {
                    activity.showAccountFragment()
                } else {
                    val progressDialog =
                        ProgressDialog(activity)
                            .apply {
                                show()
                            }
                    // The refresh runs on the IO dispatcher with the dialog already showing and is
                    // handed that dialog. This branch returns without waiting for the refresh to
                    // finish.
                    CoroutineScope(Dispatchers.IO).launch {
                        activity.refreshAccount(progressDialog)
                    }
                }
                return Unit
            }

            14 -> {
                val fragment = target as FavoriteFragment
                val point = payload as JourneyPoint
                val destination = arg as Location
                // The remote light-mode flag picks the router: the nearby router in light mode,
                // the full journey search otherwise. Both start from a my-position place built
                // from the location passed in, with the favourite point as the other end. Only the
                // journey search also sends the coverage and the departure time.
                val lightMode = RemoteFlagProvider.instance.getFlags().lightMode
                val registry = LandadorModuleRegistry.instance
                if (lightMode) {
                    (registry.modules().routers.nearbyRouter as AppRouter).requestNearby(
                        "YOUR_API_TOKEN",
                        FavoriteFragment.createMyPositionPlace(
                            fragment,
                            DatabaseTransactions.toCoordinates(destination),
                            fragment.myPositionLabel(),
                        ),
                        point,
                    )
                } else {
                    (registry.modules().routers.journeyRouter as AppRouter).requestJourneys(
                        "YOUR_API_TOKEN",
                        fragment.coverage(),
                        ViewUtils.formatDateTime(fragment.departureDateTime()),
                        FavoriteFragment.createMyPositionPlace(
                            fragment,
                            DatabaseTransactions.toCoordinates(destination),
                            fragment.myPositionLabel(),
                        ),
                        point,
                        fromMyPosition = true,
                    )
                }
                return Unit
            }

            16 -> {
                val text = target as ClearableEditText
                val callback = payload as Callback
                val kText = arg as String
                text.e.invoke()
                // The text reaches the callback only while the field carries no tag, so any tag
                // set on the field holds the text back.
                if (text.tag == null) {
                    callback.invoke(kText)
                }
                return Unit
            }

            17 -> {
                val timerRef = target as Ref.ObjectRef<Timer>
                val fragment = payload as LineSearchFragment
                val kText = arg as String
                // The ref must already hold a timer on the first keystroke. A cancelled
                // java.util.Timer cannot schedule again, so each keystroke cancels the old one and
                // stores a new one. For example, typing "a" then "b" within 300 ms cancels the
                // request for "a", and only "ab" is sent.
                timerRef.element
                    .cancel()
                val timer = Timer()
                timerRef.element = timer
                // Debounces the search by 300 ms
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // This runs on the timer's own background thread, not on the main
                            // thread.
                            fragment.getViewModel().requestAutoCompletion(kText)
                        }
                    },
                    300L,
                )
                // The tracker records every keystroke; only the search request is debounced.
                fragment.tracker
                    ?.onResult(
                        ScreenKey.LINE_SELECTION,
                        AnalyticsAction.EDIT,
                        LineSelectionLabel.SEARCH,
                        ElementType.FIELD,
                    )
                return Unit
            }

            20 -> {
                val fragment = target as MyAlertsFragment
                val line = payload as SubscribedLineModel
                fragment.tracker
                    ?.onResult(
                        ScreenKey.SUBSCRIPTIONS_LIST,
                        AnalyticsAction.TAP,
                        SubscriptionsListLabel.DELETE,
                        ElementType.BUTTON,
                    )
                val viewModel = fragment.viewModel
                val lineId = line.id
                val subscriptionId = line.subscriptionId
                val onDeleted = AlertSubscriptionsClickHandler(fragment, 1)
                // Each deletion gets a fresh job, stored on the view model before the use case
                // runs with it.
                viewModel.job = JobFactory.newJob()
                val useCase = viewModel.deleteSubscriptionUseCase
                // The line id and the subscription id both come from the tapped row.
                val params = SubscriptionIdParams(lineId, subscriptionId)
                useCase.execute(viewModel.job, AlertSubscriptionHandler(viewModel, onDeleted, subscriptionId, 0), params)
                return Unit
            }

        }
        // Any other kind falls through here and does nothing.
        return Unit
    }
}
