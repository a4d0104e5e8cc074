/*
 * Builds the action sheet shown for one bookmark. onCreateView registers a fragment result
 * listener, inflates the layout and checks every child view by hand before wrapping them in the
 * binding. onViewCreated then reads the arguments to decide which buttons show, and wires each one
 * to a click listener. Calls must follow the fragment's view lifecycle, because every step in
 * onViewCreated goes through requireBinding. The five callback fields are public and keep their
 * defaults (lambdas returning null, or NoOpActionFunction instances) until another component
 * assigns them.
 */
package app.favorites2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import app.bookmark.JourneyPoint
import app.dispatch.FragmentResultHandler
import views.ViewUtils
import views.hide
import views.show
import bookmark.BookmarkFragment
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R.id as ViewIds
import app.map.marker.LandadorBookmarkFragmentBottomSheetDialogModalBinding
import fonts.FontFamily
import fonts.FontWeight
import androidx.viewbinding.ViewBindings

class BookmarkModalBottomSheetFragment : BookmarkFragment() {

	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {

		// The listener is tied to this fragment as its lifecycle owner, so the fragment manager
		// drops it when the fragment is destroyed. Registering again on each view creation
		// replaces the earlier listener for the same key instead of adding a second one.
		parentFragmentManager.setFragmentResultListener(
			"bookmark:tag:ModalBottomSheetDialogFragment",
			this,
			FragmentResultHandler(this, 17)
		)

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself. Attaching it here would make that later add fail, since the view would
		// already have a parent.
		val view = inflater.inflate(
			com.valratix.mobi.R.layout.landador_bookmark_fragment_bottom_sheet_dialog_modal,
			group,
			false
		)

		// Every child view is required: the first one missing aborts the binding
		fun missingView(id: Int): Nothing =
			throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

		// A lookup that finds nothing throws with that ID's resource name. A layout change that
		// drops or renames one of these views therefore fails here, when the view is created,
		// rather than later on a click.
		val menuLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, ViewIds.constraint_layout_bottom_sheet_dialog_modal_menu)
			?: missingView(ViewIds.constraint_layout_bottom_sheet_dialog_modal_menu)
		val unavailableJourneyLayout =
			ViewBindings.findChildViewById<ConstraintLayout>(view, ViewIds.constraint_layout_bottom_sheet_dialog_modal_unavailable_journey)
				?: missingView(ViewIds.constraint_layout_bottom_sheet_dialog_modal_unavailable_journey)
		val closeButton = ViewBindings.findChildViewById<AppCompatImageButton>(view, ViewIds.image_button_bottom_sheet_dialog_modal_close)
			?: missingView(ViewIds.image_button_bottom_sheet_dialog_modal_close)
		val cancelButton = ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_cancel)
			?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_cancel)
		val deleteButton = ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_delete)
			?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_delete)
		val editButton = ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_edit)
			?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_edit)
		val goFromButton = ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_go_from)
			?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_go_from)
		val goToButton = ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_go_to)
			?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_go_to)
		val openJourneyButton =
			ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_open_journey)
				?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_open_journey)
		val searchOtherButton =
			ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_search_other)
				?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_search_other)
		val seeAllScheduleButton =
			ViewBindings.findChildViewById<MaterialButton>(view, ViewIds.material_button_bottom_sheet_dialog_modal_see_all_schedule)
				?: missingView(ViewIds.material_button_bottom_sheet_dialog_modal_see_all_schedule)
		val progressBar =
			ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, ViewIds.progress_bar_bottom_sheet_dialog_modal_open_journey)
				?: missingView(ViewIds.progress_bar_bottom_sheet_dialog_modal_open_journey)
		// This text view is only checked for presence and then discarded, since the binding
		// constructor takes no parameter for it.
		ViewBindings.findChildViewById<AppCompatTextView>(view, ViewIds.text_view_bottom_sheet_dialog_modal_unavailable_journey)
			?: missingView(ViewIds.text_view_bottom_sheet_dialog_modal_unavailable_journey)
		val overlayView = ViewBindings.findChildViewById<View>(view, ViewIds.view_bottom_sheet_dialog_modal_open_journey_overlay)
			?: missingView(ViewIds.view_bottom_sheet_dialog_modal_open_journey_overlay)

		// The layout's root must itself be a FrameLayout; any other root type makes this cast
		// throw ClassCastException.
		val _binding = LandadorBookmarkFragmentBottomSheetDialogModalBinding(
			view as FrameLayout,
			menuLayout,
			unavailableJourneyLayout,
			closeButton,
			cancelButton,
			deleteButton,
			editButton,
			goFromButton,
			goToButton,
			openJourneyButton,
			searchOtherButton,
			seeAllScheduleButton,
			progressBar,
			overlayView
		)

		// Stored here so that requireBinding works in onViewCreated. onDestroyView sets it back to null.
		binding = _binding

		// Returns the root of the binding just stored, which is the view inflated above.
		return requireBinding().rootView
	}

	/**
	 * The binding is cleared only after the parent's teardown has run. After this, requireBinding
	 * throws until onCreateView runs again.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {

		// Every key read through getSerializable or getString must be present with the right type,
		// or the cast to these non-null types throws. The two boolean flags read as false when
		// absent.
		@Suppress("UNCHECKED_CAST")
		val connectionModes = requireArguments().getSerializable("journey:arg:connectionModes") as Set<String>
		val isBikeSpecific = requireArguments().getBoolean("journey:arg:isBikeSpecific")
		val isStation = requireArguments().getBoolean("journey:arg:isStation")
		@Suppress("UNCHECKED_CAST")
		val lineIds = requireArguments().getSerializable("journey:arg:lineIds") as List<String>
		val modalMode = requireArguments().getSerializable("journey:arg:modalMode") as ModalMode
		val place = requireArguments().getSerializable("journey:arg:place") as JourneyPoint
		val place2 = requireArguments().getSerializable("journey:arg:place2") as JourneyPoint
		val travelId = requireArguments().getString("journey:arg:travelId") as String

		// The menu is made visible here, and the unavailable-journey panel is hidden further down,
		// so the sheet opens on the menu.
		requireBinding().constraintLayoutBottomSheetDialogModalMenu.show()

		requireBinding().imageButtonBottomSheetDialogModalClose.setOnClickListener(
			SheetClickListener(this, 4)
		)

		// Each optional button is set to shown or hidden in every case, so its visibility never
		// depends on the layout's default. For example, ADDRESSES mode with goFromGoTo enabled
		// shows edit, go from and go to, and hides open journey and see all schedule.
		requireBinding().materialButtonBottomSheetDialogModalOpenJourney.apply {
			if (modalMode == ModalMode.JOURNEYS) {
				typeface = bookmarks.createTypeface(
					context,
					FontFamily.ALPHANUMERIC,
					FontWeight.SEMI_BOLD
				)
				// Only this button receives the journey data taken from the arguments; the other
				// buttons get a SheetClickListener with just a numeric argument.
				setOnClickListener(
					DialogClickListener(
						this@BookmarkModalBottomSheetFragment,
						travelId,
						place,
						place2,
						lineIds,
						connectionModes,
						isBikeSpecific
					)
				)
				this.show()
			} else {
				hide()
			}
		}

		requireBinding().materialButtonBottomSheetDialogModalEdit.apply {
			if (modalMode == ModalMode.ADDRESSES) {
				typeface = bookmarks.createTypeface(
					context,
					FontFamily.ALPHANUMERIC,
					FontWeight.SEMI_BOLD
				)
				setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 3))
				this.show()
			} else {
				hide()
			}
		}

		requireBinding().materialButtonBottomSheetDialogModalGoFrom.apply {
			// Go from and go to share one condition: the mode is TRANSPORTS_PLACES or ADDRESSES,
			// and the goFromGoTo feature is on.
			if ((modalMode == ModalMode.TRANSPORTS_PLACES || modalMode == ModalMode.ADDRESSES) && bookmarks.features.goFromGoTo) {
				typeface = bookmarks.createTypeface(
					context,
					FontFamily.ALPHANUMERIC,
					FontWeight.SEMI_BOLD
				)
				setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 7))
				this.show()
			} else {
				hide()
			}
		}

		requireBinding().materialButtonBottomSheetDialogModalGoTo.apply {
			if ((modalMode == ModalMode.TRANSPORTS_PLACES || modalMode == ModalMode.ADDRESSES) && bookmarks.features.goFromGoTo) {
				typeface = bookmarks.createTypeface(
					context,
					FontFamily.ALPHANUMERIC,
					FontWeight.SEMI_BOLD
				)
				setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 0))
				this.show()
			} else {
				hide()
			}
		}

		requireBinding().materialButtonBottomSheetDialogModalSeeAllSchedule.apply {
			// All three conditions are needed, so a transport place that is not a station, or a
			// build with scheduleMode off, leaves this button hidden.
			if (modalMode == ModalMode.TRANSPORTS_PLACES && isStation && bookmarks.features.scheduleMode) {
				typeface = bookmarks.createTypeface(
					context,
					FontFamily.ALPHANUMERIC,
					FontWeight.SEMI_BOLD
				)
				setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 1))
				this.show()
			} else {
				hide()
			}
		}

		// Delete, search other and cancel are never shown or hidden here, so they keep the
		// visibility set in the layout.
		requireBinding().materialButtonBottomSheetDialogModalDelete.apply {
			typeface =
				bookmarks.createTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
			setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 2))
		}

		requireBinding().constraintLayoutBottomSheetDialogModalUnavailableJourney.hide()

		// Only this button takes its colours from the secondary set: content for the icon tint and
		// text, background for the fill.
		requireBinding().materialButtonBottomSheetDialogModalSearchOther.apply {
			ViewUtils.setIconTint(this, bookmarks.colors.secondary().content)
			ViewUtils.setBackgroundTint(this, bookmarks.colors.secondary().background)
			typeface =
				bookmarks.createTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
			setTextColor(bookmarks.colors.secondary().content)
			setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 5))
		}

		requireBinding().materialButtonBottomSheetDialogModalCancel.apply {
			typeface =
				bookmarks.createTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
			setOnClickListener(SheetClickListener(this@BookmarkModalBottomSheetFragment, 6))
		}
	}

	/**
	 * Non-null only between onCreateView and onDestroyView.
	 */
	var binding: LandadorBookmarkFragmentBottomSheetDialogModalBinding? = null

	/**
	 * Throws when binding is null, that is before onCreateView or after onDestroyView.
	 */
	fun requireBinding(): LandadorBookmarkFragmentBottomSheetDialogModalBinding {
		return binding as LandadorBookmarkFragmentBottomSheetDialogModalBinding
	}

	@JvmField
	var onOpenJourneyCallback: (Any?) -> Any? = { null }

	/**
	 * The no-argument callbacks start as NoOpActionFunction instances, all built with the same two
	 * arguments.
	 */
	@JvmField
	var onSelectCallback: () -> Any? = NoOpActionFunction(0, 17)

	@JvmField
	var onCancelCallback: () -> Any? = NoOpActionFunction(0, 17)

	@JvmField
	var onSearchCallback: (Any?) -> Any? = { null }

	@JvmField
	var onEditCallback: () -> Any? = NoOpActionFunction(0, 17)
}
