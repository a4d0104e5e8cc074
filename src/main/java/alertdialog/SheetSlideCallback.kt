package alertdialog

import app.traffic.alert.AlertPeriodAdapter
import app.filter.model.FilterModel
import app.filter.model.PeriodAlertModel
import android.view.View
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.material.card.MaterialCardView
import design.VisibilityAction
import list.AllDisruptionsPagerAdapter
import disruption.LoadState
import list.ScreenState
import app.helpers.AppUtils
import views.ViewUtils

/**
 * What first, second and the arguments hold depends on kind. Kind 0 handles a sheet slide, kind 1
 * a day toggle, and other kinds a pager refresh.
 */
class SheetSlideCallback(private val kind: Int, private val first: Any, private val second: Any) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {

            0 -> {
                val fragment = this.first as RoadmapFragment
                val cardView = this.second as MaterialCardView
                val view = p1 as View
                val slideOffset = p2 as Float
                // Distance of the sheet top below its offset. 0 means the sheet sits fully at the
                // top.
                val roadmapHandleSpacing = view.top - fragment.bottomSheetOffset
                val pageState = fragment.pageState
                val themeState = fragment.themeState
                // There are three bands: at the top, the opaque header look; within one card
                // height, a blend; below that, a transparent look.
                if (roadmapHandleSpacing == 0) {
                    z3_2.g(cardView, VisibilityAction(16f), VisibilityAction(16f), null, null, 12)
                    fragment.requireBinding().coordinator.setBackgroundColor(themeState.background)
                    val mapControlFab = fragment.requireBinding().fabFavorite
                    // The favourite FAB is shifted only when favourites and line alerts are
                    // enabled and the extended FAB is visible.
                    if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && fragment.requireBinding().fabExtended.visibility == View.VISIBLE)) {
                        ViewUtils.setOffset(mapControlFab, 102f)
                    }
                    val resultPanel = fragment.requireBinding().resultPanel
                    ViewUtils.hide(resultPanel)
                    val extendedFab = fragment.requireBinding().fabExtended
                    ViewUtils.setCornerSize(extendedFab, VisibilityAction(8f), null, null, 14)
                    ViewUtils.setBackgroundTint(extendedFab, themeState.foreground)
                    ViewUtils.setIconTint(extendedFab, themeState.background)
                    extendedFab.setTextColor(themeState.background)
                } else if (roadmapHandleSpacing <= cardView.height) {
                    val resultListHeight = fragment.requireBinding().resultList.height

                    val availableHeight = fragment.requireBinding().rootLayout.height - fragment.bottomSheetOffset - fragment.requireBinding().headerLayout.height
                    // The blend runs only when card plus list overflow the space left. Otherwise
                    // colours keep their last values.
                    if (cardView.height + resultListHeight > availableHeight) {
                        // Example: a card 200 px tall with spacing 50 gives 0.25. The FAB offset
                        // becomes 102 - 25.5 = 76.5 and the corner size 10.
                        val transitionProgress = roadmapHandleSpacing.toFloat() / cardView.height.toFloat()

                        fragment.requireBinding().coordinator.setBackgroundColor(RoadmapFragment.blendColors(themeState.background, transitionProgress, 0))
                        val mapControlFab = fragment.requireBinding().fabFavorite
                        if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && fragment.requireBinding().fabExtended.visibility == View.VISIBLE)) {
                            ViewUtils.setOffset(mapControlFab, 102f - (transitionProgress.toDouble() * 102f.toDouble()).toFloat())
                        }

                        val resultPanel = fragment.requireBinding().resultPanel
                        resultPanel.alpha = transitionProgress
                        ViewUtils.show(resultPanel)

                        val extendedFab = fragment.requireBinding().fabExtended
                        val blendColors2 = RoadmapFragment.blendColors(themeState.foreground, transitionProgress, themeState.background)
                        val blendColors3 = RoadmapFragment.blendColors(themeState.background, transitionProgress, themeState.foreground)
                        ViewUtils.setCornerSize(
                            extendedFab,
                            VisibilityAction((transitionProgress.toDouble() * 8).toFloat() + 8),
                            null,
                            null,
                            14)
                        ViewUtils.setBackgroundTint(extendedFab, blendColors2)
                        ViewUtils.setIconTint(extendedFab, blendColors3)
                        extendedFab.setTextColor(blendColors3)
                    }
                } else {
                    var f2 = 1.0f
                    val strokeWidth = (fragment.requireBinding().rootLayout.height - fragment.requireBinding().headerLayout.height) - view.top
                    // f2 ramps the card radius over the 16 dp past the card height. The
                    // denominator reduces to dpToPx(16). Example: card 200, 48 px for 16 dp, space
                    // 224 gives (224 - 200) / 48 = 0.5, so radius 8. Beyond the ramp f2 stays 1.
                    if (strokeWidth <= cardView.height + AppUtils.dpToPx(16f)) {
                        f2 = (strokeWidth.toFloat() - cardView.height.toFloat()) / (AppUtils.dpToPx(16f) + cardView.height.toFloat() - cardView.height.toFloat())
                    }

                    val radiusValue = 16f.toDouble() * f2.toDouble()

                    z3_2.g(cardView, VisibilityAction(radiusValue.toFloat()), VisibilityAction(radiusValue.toFloat()), null, null, 12)
                    fragment.requireBinding().coordinator.setBackgroundColor(0)
                    val mapControlFab = fragment.requireBinding().fabFavorite
                    if (pageState.isBikeStationEnabled() && (pageState.features.trafficMode?.alertSubscription?.enabled == true && fragment.requireBinding().fabExtended.visibility == View.VISIBLE)) {
                        ViewUtils.setOffset(mapControlFab, 0f)
                    }
                    val resultPanel = fragment.requireBinding().resultPanel
                    resultPanel.alpha =  1f
                    ViewUtils.show(resultPanel)
                    val extendedFab = fragment.requireBinding().fabExtended
                    ViewUtils.setCornerSize(extendedFab, VisibilityAction(16f), null, null, 14)
                    ViewUtils.setBackgroundTint(extendedFab, themeState.background)
                    ViewUtils.setIconTint(extendedFab, themeState.foreground)
                    extendedFab.setTextColor(themeState.foreground)
                }
                // Half the filter panel height caps how far map padding follows the sheet.
                val position = (fragment.requireBinding().filterPanel.height.toFloat()*  0.5f).toInt()
                val containerHeight = view.height
                val sheetBehavior = fragment.bottomSheetBehavior
                val peekHeightAuto = sheetBehavior.peekHeightAuto
                // -1 stands for an automatic peek height
                val contentTop = (slideOffset*(containerHeight - if (peekHeightAuto) -1 else sheetBehavior.peekHeight) ).toInt() + (if (!peekHeightAuto) sheetBehavior.peekHeight else -1)
                // Above the cap, padding keeps its last value.
                if (contentTop <= position) {
                    fragment.map?.setPadding(0, contentTop)
                }
                return Unit
            }

            else -> {
                val screenState = this.first as ScreenState

                val pagerAdapter = this.second as AllDisruptionsPagerAdapter

                val position = p1 as Int
                val refresh = p2 as Boolean
                // LOADING is set before e(position) and the refresh callback run, so anything they
                // trigger already sees it.
                screenState.status = LoadState.LOADING
                pagerAdapter.e(position)
                pagerAdapter.onPageRefresh.invoke(position, refresh)
                return Unit
            }
        }
    }

}
