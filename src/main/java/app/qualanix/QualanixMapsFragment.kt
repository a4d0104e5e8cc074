/*
 * Builds the screen that lists the network maps as buttons. onCreateView inflates the layout and
 * checks that the back button, 28 map buttons and 11 heading text views are all present; a missing
 * view stops creation with an exception that names it. It then stores a binding over the root, the
 * back button and the map buttons. onViewCreated reads that binding and gives each map button a
 * two-line label (title plus a valid-from date formatted for the locale) and a MapClickListener
 * carrying a numeric code. The binding field is set in onCreateView, read through getBinding while
 * the view exists, and cleared in onDestroyView. openMapFragment stacks a new viewer fragment over
 * this one in the same container.
 */
package app.qualanix

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.address.AddressTerms
import app.base.BaseSheetFragment
import androidx.core.os.ConfigurationCompat
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.ui.color.UiColor
import app.util2.concatStrings
import com.valratix.mobi.databinding.FragmentQualanixMapsBinding
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R
import java.util.Locale

/**
 * This sheet lists the network maps as buttons. Each button shows a title with a valid-from date
 * underneath and, when tapped, goes through MapClickListener with its own code. openMapFragment
 * opens a map in the document viewer in LINES_AND_GOOD_BEHAVIOR mode.
 */
class QualanixMapsFragment : BaseSheetFragment() {
    @JvmField
    var binding: FragmentQualanixMapsBinding? = null

    /**
     * Replaces the button's whole text with two parts: the title from stringResId, unstyled, and
     * then a separately spanned subtitle that starts on a new line and holds the valid-from date.
     * A new builder is made on every call, so calling it again on the same button overwrites the
     * label instead of appending to it. The title string is resolved through the button's own
     * context, so it follows that context's configuration.
     */
    fun setButtonSubtitle(button: MaterialButton, @StringRes stringResId: Int) {
        val builder = SpannableStringBuilder()
        // The title part is appended before any span exists. It keeps the button's own text style
        // and color, and only the subtitle appended later carries the spans set below.
        builder.append(button.context.getString(stringResId))
        // The reference date is read once per call and used only to build the date text below.
        // Worked example: for day 5 of month 3, a French locale gives 05/03 followed by the year,
        // and an English locale gives 3/5 followed by the year. A null first locale counts as
        // non-French, because the safe call yields null, which never equals the French language
        // code.
        val dateTime = AddressTerms.referenceDate
        // Only the first locale in the configuration's list is used. The comparison is on the
        // language code alone, so every French variant, whatever its country, gets the day-first
        // pattern. Any other language gets the month-first pattern.
        // Day-first dates are zero-padded; month-first ones are not.
        val locale = ConfigurationCompat.getLocales(button.resources.configuration).get(0)
        // French locales use a day-first date pattern
        val mmdd = dateTime.toString(
            if (locale?.language != Locale.FRENCH.language) "M/d/YYYY" else "dd/MM/YYYY"
        )
        // The subtitle text begins with a newline, which puts the validity date on a second line
        // under the title. The formatted date is inserted into the maps_qualanix_valid_from string,
        // so that string must have a placeholder for it.
        val spannableString = SpannableString(
            concatStrings(
                "\n", button.context.getString(R.string.maps_qualanix_valid_from, mmdd)
            )
        )
        // Both spans run from 0 to the subtitle's full length, leading newline included. They are
        // set while the subtitle is still its own SpannableString. When it is appended to the
        // builder, the spans shift with it to start at the title's length. For example, a
        // 12-character title and a 20-character subtitle give spans covering offsets 12 to 32 of
        // the final text. The flags argument is 0 for both spans.
        spannableString.setSpan(StyleSpan(Typeface.NORMAL), 0, spannableString.length, 0)
        // The gray is read through the button's context with getColor, so it follows that resource
        // for the current configuration. It colors only the date line; the title keeps the
        // button's own text color.
        spannableString.setSpan(
            ForegroundColorSpan(button.context.getColor(R.color.landador_gray_9e)),
            0,
            spannableString.length,
            0
        )
        // Appending a Spanned to a SpannableStringBuilder copies its spans into the builder at the
        // new offset. This is what lets the subtitle be styled on its own above without touching
        // the title text.
        builder.append(spannableString)
        // The builder is a Spanned, so assigning it keeps both spans. The button then shows title
        // and date as one two-line label, replacing any text the layout gave it.
        button.text = builder
    }

    /**
     * Returns the inflated root only after every required child has been found. Otherwise it
     * throws before the binding is set, so binding stays null and onViewCreated never runs for
     * this attempt. Before inflating, it also colors the status bar and adjusts the host
     * activity's window. Those changes happen even when the lookups later fail.
     */
    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The menu color is the seed for every color derived below. It is read through the
        // activity, so it follows the activity's current configuration.
        val menuColor = requireActivity().getColor(R.color.menu_color)
        // uiColor is a local object. Each compute call's result is stored back on it before the
        // next compute call, and the object is dropped when this method returns, so only values
        // passed on from here outlive it.
        val uiColor = UiColor()
        uiColor.color = menuColor
        // The contrast text color is derived and stored on uiColor, but this method does not pass
        // it to any view.
        val computeContrastTextColor = uiColor.computeContrastTextColor()
        uiColor.contrastTextColor = computeContrastTextColor
        // The dark shade is used twice: it is stored on uiColor and copied to statusBarColor. It
        // is the only derived color this method applies to the screen.
        val computeDarkShade = uiColor.computeDarkShade()
        uiColor.darkShade = computeDarkShade
        val statusBarColor = computeDarkShade
        // The inverse, light and shadow values are computed and stored on uiColor, but nothing
        // later in this method reads them.
        val computeInverseTextColor = uiColor.computeInverseTextColor()
        uiColor.inverseTextColor = computeInverseTextColor
        val computeLightShade = uiColor.computeLightShade()
        uiColor.lightShade = computeLightShade
        val computeShadowColor = uiColor.computeShadowColor()
        uiColor.shadowColor = computeShadowColor
        // The status bar is colored before inflation. It changes even if a view lookup below fails
        // and the method throws.
        setStatusBarColor(statusBarColor)
        // requireActivity throws IllegalStateException when the fragment has no host activity.
        // Once onCreateView runs, the fragment is attached, so these calls reach the host.
        val requireActivity = requireActivity()
        // Both settings apply to the host activity and its window, not to this fragment's view.
        // They stay in effect after this screen closes unless other code sets them again. If
        // getWindow returns null, the safe call skips the soft-input mode, but the orientation
        // request on the next line still runs.
        requireActivity.getWindow()?.setSoftInputMode(32)
        // The orientation is requested every time this view is created. The activity can
        // reconfigure if its current orientation differs from the one requested.
        requireActivity.setRequestedOrientation(1)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Passing container still lets the layout's root take layout parameters
        // from it.
        val inflate = inflater.inflate( /* resource= */R.layout.fragment_qualanix_maps,  /* root= */container,  /* attachToRoot= */
            false
        )
        // ID of the view being looked up, reported if it is missing
        var missingId = R.id.image_button_qualanix_menu_presentation_back
        // Each lookup searches the inflated tree by ID and yields null when no descendant has that
        // ID, which sends control straight to the throw at the end. missingId is updated just
        // before each lookup, so the exception names the first absent view in this sequence, not
        // every absent view.
        val backButton =
            ViewBindings.findChildViewById<AppCompatImageButton>(inflate, R.id.image_button_qualanix_menu_presentation_back)
        if (backButton != null) {
            // From here the pattern repeats: set missingId to the next ID, look that view up, and
            // go one level deeper only if it was found. The order of these lookups therefore
            // decides which view is reported when several are absent.
            missingId = R.id.material_button_qualanix_maps_armentieres_gare
            val armentieresGareButton =
                ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.material_button_qualanix_maps_armentieres_gare)
            // The map buttons are looked up in the same order in which they are later passed to
            // the binding constructor. That shared order lets each constructor argument be checked
            // against its lookup one for one.
            if (armentieresGareButton != null) {
                missingId = R.id.material_button_qualanix_maps_armentieres_hotel_de_ville
                val armentieresHotelDeVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                    inflate, R.id.material_button_qualanix_maps_armentieres_hotel_de_ville
                )
                if (armentieresHotelDeVilleButton != null) {
                    missingId = R.id.material_button_qualanix_maps_armentieres_ville
                    val armentieresVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                        inflate, R.id.material_button_qualanix_maps_armentieres_ville
                    )
                    if (armentieresVilleButton != null) {
                        missingId = R.id.material_button_qualanix_maps_qualanix_network
                        val qualanixNetworkButton = ViewBindings.findChildViewById<MaterialButton>(
                            inflate, R.id.material_button_qualanix_maps_qualanix_network
                        )
                        if (qualanixNetworkButton != null) {
                            missingId = R.id.material_button_qualanix_maps_qualanix_network_night
                            val qualanixNetworkNightButton = ViewBindings.findChildViewById<MaterialButton>(
                                inflate, R.id.material_button_qualanix_maps_qualanix_network_night
                            )
                            if (qualanixNetworkNightButton != null) {
                                missingId = R.id.material_button_qualanix_maps_lille_center
                                val lilleCenterButton =
                                    ViewBindings.findChildViewById<MaterialButton>(inflate, R.id.material_button_qualanix_maps_lille_center)
                                // Example: if the Lille centre button is absent, this check fails
                                // while missingId holds its ID. The method then throws with that
                                // ID's resource name, after the back button and five map buttons
                                // were found.
                                if (lilleCenterButton != null) {
                                    missingId = R.id.material_button_qualanix_maps_lille_chu_eurasante
                                    val lilleChuEurasanteButton = ViewBindings.findChildViewById<MaterialButton>(
                                        inflate, R.id.material_button_qualanix_maps_lille_chu_eurasante
                                    )
                                    if (lilleChuEurasanteButton != null) {
                                        missingId = R.id.material_button_qualanix_maps_lille_gares_flandres_europe
                                        val lilleGaresFlandresEuropeButton = ViewBindings.findChildViewById<MaterialButton>(
                                            inflate, R.id.material_button_qualanix_maps_lille_gares_flandres_europe
                                        )
                                        if (lilleGaresFlandresEuropeButton != null) {
                                            missingId = R.id.material_button_qualanix_maps_lille_porte_de_douai
                                            val lillePorteDeDouaiButton = ViewBindings.findChildViewById<MaterialButton>(
                                                inflate, R.id.material_button_qualanix_maps_lille_porte_de_douai
                                            )
                                            if (lillePorteDeDouaiButton != null) {
                                                missingId = R.id.material_button_qualanix_maps_lille_porte_des_postes
                                                val lillePorteDesPostesButton = ViewBindings.findChildViewById<MaterialButton>(
                                                    inflate, R.id.material_button_qualanix_maps_lille_porte_des_postes
                                                )
                                                if (lillePorteDesPostesButton != null) {
                                                    missingId = R.id.material_button_qualanix_maps_lille_republique_beaux_arts
                                                    val lilleRepubliqueBeauxArtsButton = ViewBindings.findChildViewById<MaterialButton>(
                                                        inflate, R.id.material_button_qualanix_maps_lille_republique_beaux_arts
                                                    )
                                                    if (lilleRepubliqueBeauxArtsButton != null) {
                                                        missingId = R.id.material_button_qualanix_maps_lomme_saint_philibert
                                                        val lommeSaintPhilibertButton = ViewBindings.findChildViewById<MaterialButton>(
                                                            inflate, R.id.material_button_qualanix_maps_lomme_saint_philibert
                                                        )
                                                        if (lommeSaintPhilibertButton != null) {
                                                            missingId = R.id.material_button_qualanix_maps_mel_ter
                                                            val melTerButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                inflate, R.id.material_button_qualanix_maps_mel_ter
                                                            )
                                                            // Only one MEL TER button is looked up. Its heading,
                                                            // text_view_qualanix_maps_ter_title, is checked
                                                            // later with the other text views.
                                                            if (melTerButton != null) {
                                                                missingId = R.id.material_button_qualanix_maps_mons_en_baroeul_fort_de_mons
                                                                val monsEnBaroeulFortDeMonsButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                    inflate, R.id.material_button_qualanix_maps_mons_en_baroeul_fort_de_mons
                                                                )
                                                                if (monsEnBaroeulFortDeMonsButton != null) {
                                                                    missingId = R.id.material_button_qualanix_maps_mons_en_baroeul_mairie_de_mons
                                                                    val monsEnBaroeulMairieDeMonsButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                        inflate, R.id.material_button_qualanix_maps_mons_en_baroeul_mairie_de_mons
                                                                    )
                                                                    if (monsEnBaroeulMairieDeMonsButton != null) {
                                                                        missingId = R.id.material_button_qualanix_maps_roubaix_euroteleport
                                                                        val roubaixEuroteleportButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                            inflate, R.id.material_button_qualanix_maps_roubaix_euroteleport
                                                                        )
                                                                        if (roubaixEuroteleportButton != null) {
                                                                            missingId = R.id.material_button_qualanix_maps_roubaix_gare_jean_lebas
                                                                            val roubaixGareJeanLebasButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                inflate, R.id.material_button_qualanix_maps_roubaix_gare_jean_lebas
                                                                            )
                                                                            if (roubaixGareJeanLebasButton != null) {
                                                                                missingId = R.id.material_button_qualanix_maps_roubaix_ville
                                                                                val roubaixVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                    inflate, R.id.material_button_qualanix_maps_roubaix_ville
                                                                                )
                                                                                if (roubaixVilleButton != null) {
                                                                                    missingId = R.id.material_button_qualanix_maps_tourcoing_centre
                                                                                    val tourcoingCentreButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                        inflate, R.id.material_button_qualanix_maps_tourcoing_centre
                                                                                    )
                                                                                    if (tourcoingCentreButton != null) {
                                                                                        missingId = R.id.material_button_qualanix_maps_tourcoing_gare
                                                                                        val tourcoingGareButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                            inflate, R.id.material_button_qualanix_maps_tourcoing_gare
                                                                                        )
                                                                                        if (tourcoingGareButton != null) {
                                                                                            missingId = R.id.material_button_qualanix_maps_tourcoing_ville
                                                                                            val tourcoingVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                inflate, R.id.material_button_qualanix_maps_tourcoing_ville
                                                                                            )
                                                                                            if (tourcoingVilleButton != null) {
                                                                                                missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_4_cantons
                                                                                                val villeneuveAscq4CantonsButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                    inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_4_cantons
                                                                                                )
                                                                                                if (villeneuveAscq4CantonsButton != null) {
                                                                                                    missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_hotel_de_ville
                                                                                                    val villeneuveAscqHotelDeVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                        inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_hotel_de_ville
                                                                                                    )
                                                                                                    if (villeneuveAscqHotelDeVilleButton != null) {
                                                                                                        missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_jean_jaures
                                                                                                        val villeneuveAscqJeanJauresButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                            inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_jean_jaures
                                                                                                        )
                                                                                                        if (villeneuveAscqJeanJauresButton != null) {
                                                                                                            missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_les_pres_edgard_pisani
                                                                                                            val villeneuveAscqLesPresEdgardPisaniButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                                inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_les_pres_edgard_pisani
                                                                                                            )
                                                                                                            if (villeneuveAscqLesPresEdgardPisaniButton != null) {
                                                                                                                missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_pont_de_bois
                                                                                                                val villeneuveAscqPontDeBoisButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                                    inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_pont_de_bois
                                                                                                                )
                                                                                                                if (villeneuveAscqPontDeBoisButton != null) {
                                                                                                                    missingId = R.id.material_button_qualanix_maps_villeneuve_ascq_ville
                                                                                                                    val villeneuveAscqVilleButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                                        inflate, R.id.material_button_qualanix_maps_villeneuve_ascq_ville
                                                                                                                    )
                                                                                                                    if (villeneuveAscqVilleButton != null) {
                                                                                                                        missingId = R.id.material_button_qualanix_maps_wasquehal_pave_de_lille
                                                                                                                        val wasquehalPaveDeLilleButton = ViewBindings.findChildViewById<MaterialButton>(
                                                                                                                            inflate, R.id.material_button_qualanix_maps_wasquehal_pave_de_lille
                                                                                                                        )
                                                                                                                        // The 28th and last map button. Once it is found,
                                                                                                                        // the checks move on to the heading text views.
                                                                                                                        if (wasquehalPaveDeLilleButton != null) {
                                                                                                                            // The 11 TextView checks only confirm that each
                                                                                                                            // heading exists. Their results are not kept or
                                                                                                                            // passed to the binding, so onViewCreated cannot
                                                                                                                            // reach these headings through the binding.
                                                                                                                            missingId = R.id.text_view_qualanix_maps_armentieres_title
                                                                                                                            if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                    inflate, R.id.text_view_qualanix_maps_armentieres_title
                                                                                                                                ) != null
                                                                                                                            ) {
                                                                                                                                // Every lookup ID must belong to a view inside this
                                                                                                                                // layout. An ID declared only in another layout
                                                                                                                                // still compiles but returns null here, which
                                                                                                                                // triggers the throw when this screen opens.
                                                                                                                                missingId = R.id.text_view_qualanix_maps_qualanix_network_title
                                                                                                                                if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                        inflate, R.id.text_view_qualanix_maps_qualanix_network_title
                                                                                                                                    ) != null
                                                                                                                                ) {
                                                                                                                                    missingId = R.id.text_view_qualanix_maps_lille_title
                                                                                                                                    if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                            inflate, R.id.text_view_qualanix_maps_lille_title
                                                                                                                                        ) != null
                                                                                                                                    ) {
                                                                                                                                        missingId = R.id.text_view_qualanix_maps_lomme_title
                                                                                                                                        if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                inflate, R.id.text_view_qualanix_maps_lomme_title
                                                                                                                                            ) != null
                                                                                                                                        ) {
                                                                                                                                            missingId = R.id.text_view_qualanix_maps_mons_en_baroeul_title
                                                                                                                                            if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                    inflate, R.id.text_view_qualanix_maps_mons_en_baroeul_title
                                                                                                                                                ) != null
                                                                                                                                            ) {
                                                                                                                                                missingId = R.id.text_view_qualanix_maps_roubaix_title
                                                                                                                                                if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                        inflate, R.id.text_view_qualanix_maps_roubaix_title
                                                                                                                                                    ) != null
                                                                                                                                                ) {
                                                                                                                                                    missingId = R.id.text_view_qualanix_maps_ter_title
                                                                                                                                                    if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                            inflate, R.id.text_view_qualanix_maps_ter_title
                                                                                                                                                        ) != null
                                                                                                                                                    ) {
                                                                                                                                                        // The screen's main title view must exist for the
                                                                                                                                                        // screen to open, although nothing in this class
                                                                                                                                                        // reads or changes it.
                                                                                                                                                        missingId = R.id.text_view_qualanix_maps_title
                                                                                                                                                        if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                                inflate, R.id.text_view_qualanix_maps_title
                                                                                                                                                            ) != null
                                                                                                                                                        ) {
                                                                                                                                                            missingId = R.id.text_view_qualanix_maps_tourcoing_title
                                                                                                                                                            if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                                    inflate, R.id.text_view_qualanix_maps_tourcoing_title
                                                                                                                                                                ) != null
                                                                                                                                                            ) {
                                                                                                                                                                missingId = R.id.text_view_qualanix_maps_villeneuve_acsq_title
                                                                                                                                                                if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                                        inflate, R.id.text_view_qualanix_maps_villeneuve_acsq_title
                                                                                                                                                                    ) != null
                                                                                                                                                                ) {
                                                                                                                                                                    missingId = R.id.text_view_qualanix_maps_wasquehal_title
                                                                                                                                                                    // The last check. The binding is created only when
                                                                                                                                                                    // it succeeds, so reaching the binding assignment
                                                                                                                                                                    // means all 40 lookups found a view: the back
                                                                                                                                                                    // button, 28 map buttons and 11 headings.
                                                                                                                                                                    if (ViewBindings.findChildViewById<TextView>(
                                                                                                                                                                            inflate, R.id.text_view_qualanix_maps_wasquehal_title
                                                                                                                                                                        ) != null
                                                                                                                                                                    ) {
                                                                                                                                                                        // The root is cast to ConstraintLayout, so the
                                                                                                                                                                        // layout's top element must be one, or this throws
                                                                                                                                                                        // ClassCastException after every lookup has passed.
                                                                                                                                                                        // The binding is built from positional arguments, so
                                                                                                                                                                        // their order must match the
                                                                                                                                                                        // FragmentQualanixMapsBinding constructor. Two
                                                                                                                                                                        // MaterialButton arguments in swapped positions
                                                                                                                                                                        // still compile but bind the wrong buttons.
                                                                                                                                                                        binding = FragmentQualanixMapsBinding(
                                                                                                                                                                            inflate as ConstraintLayout,
                                                                                                                                                                            backButton,
                                                                                                                                                                            armentieresGareButton,
                                                                                                                                                                            armentieresHotelDeVilleButton,
                                                                                                                                                                            armentieresVilleButton,
                                                                                                                                                                            qualanixNetworkButton,
                                                                                                                                                                            qualanixNetworkNightButton,
                                                                                                                                                                            lilleCenterButton,
                                                                                                                                                                            lilleChuEurasanteButton,
                                                                                                                                                                            lilleGaresFlandresEuropeButton,
                                                                                                                                                                            lillePorteDeDouaiButton,
                                                                                                                                                                            lillePorteDesPostesButton,
                                                                                                                                                                            lilleRepubliqueBeauxArtsButton,
                                                                                                                                                                            lommeSaintPhilibertButton,
                                                                                                                                                                            melTerButton,
                                                                                                                                                                            monsEnBaroeulFortDeMonsButton,
                                                                                                                                                                            monsEnBaroeulMairieDeMonsButton,
                                                                                                                                                                            roubaixEuroteleportButton,
                                                                                                                                                                            roubaixGareJeanLebasButton,
                                                                                                                                                                            roubaixVilleButton,
                                                                                                                                                                            tourcoingCentreButton,
                                                                                                                                                                            tourcoingGareButton,
                                                                                                                                                                            tourcoingVilleButton,
                                                                                                                                                                            villeneuveAscq4CantonsButton,
                                                                                                                                                                            villeneuveAscqHotelDeVilleButton,
                                                                                                                                                                            villeneuveAscqJeanJauresButton,
                                                                                                                                                                            villeneuveAscqLesPresEdgardPisaniButton,
                                                                                                                                                                            villeneuveAscqPontDeBoisButton,
                                                                                                                                                                            villeneuveAscqVilleButton,
                                                                                                                                                                            wasquehalPaveDeLilleButton
                                                                                                                                                                        )
                                                                                                                                                                        // getBinding().root is the same inflated view that
                                                                                                                                                                        // was cast to ConstraintLayout, so the fragment
                                                                                                                                                                        // receives the exact tree in which the lookups were
                                                                                                                                                                        // made. This return is the only normal exit; every
                                                                                                                                                                        // failed lookup falls through to the throw below.
                                                                                                                                                                        return getBinding().root
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName gives the ID as
        // package:type/entry. A missing Lille centre button therefore produces a message ending in
        // id/material_button_qualanix_maps_lille_center, after the package name.
        throw NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(
            missingId
        ))
    }

    /**
     * Clears the binding so the fragment, which can outlive its view, no longer holds the
     * destroyed view tree. The field is cleared before super is called, so getBinding throws from
     * this point on, including during super.onDestroyView.
     */
    public override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    /**
     * Runs after onCreateView has returned the root, so binding is set and every getBinding call
     * here succeeds. Each map button gets its label from setButtonSubtitle and a MapClickListener
     * with a numeric code. The buttons are set up here in an order that differs from the lookup
     * order, so a button is identified by the code passed beside it, not by its position.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back button is the only bound view that is not a MaterialButton, and the only one
        // that gets no subtitle.
        val backButton = getBinding().imageButtonQualanixMenuPresentationBack
        // Code 0 is used only by the back button. The map buttons take the values 1 to 28, each
        // used once, so a new button needs an unused code.
        backButton.setOnClickListener(MapClickListener(this, 0))
        val qualanixNetworkButton = getBinding().materialButtonQualanixMapsQualanixNetwork
        setButtonSubtitle(qualanixNetworkButton, R.string.maps_qualanix_network_map)
        // The network map and the night network map take 21 and 22. They are out of sequence with
        // the Lille buttons that follow, which take 28 and then 1 to 5, so the codes are not
        // grouped by town or by setup order.
        qualanixNetworkButton.setOnClickListener(MapClickListener(this, 21))
        val qualanixNetworkNightButton = getBinding().materialButtonQualanixMapsQualanixNetworkNight
        setButtonSubtitle(qualanixNetworkNightButton, R.string.maps_qualanix_network_night_map)
        qualanixNetworkNightButton.setOnClickListener(MapClickListener(this, 22))
        val lilleCenterButton = getBinding().materialButtonQualanixMapsLilleCenter
        setButtonSubtitle(lilleCenterButton, R.string.maps_lille_centre)
        // Lille centre takes 28, the highest code, rather than a value next to the other Lille
        // maps.
        lilleCenterButton.setOnClickListener(MapClickListener(this, 28))
        val lilleChuEurasanteButton = getBinding().materialButtonQualanixMapsLilleChuEurasante
        setButtonSubtitle(lilleChuEurasanteButton, R.string.maps_lille_chu_eurasante)
        // Codes 1 to 5 run through the five other Lille maps, in the same order in which their
        // listeners are set here.
        lilleChuEurasanteButton.setOnClickListener(MapClickListener(this, 1))
        val lilleGaresFlandresEuropeButton = getBinding().materialButtonQualanixMapsLilleGaresFlandresEurope
        setButtonSubtitle(lilleGaresFlandresEuropeButton, R.string.maps_lille_gares_flandres_europe)
        lilleGaresFlandresEuropeButton.setOnClickListener(MapClickListener(this, 2))
        val lillePorteDeDouaiButton = getBinding().materialButtonQualanixMapsLillePorteDeDouai
        setButtonSubtitle(lillePorteDeDouaiButton, R.string.maps_lille_porte_de_douai)
        lillePorteDeDouaiButton.setOnClickListener(MapClickListener(this, 3))
        val lillePorteDesPostesButton = getBinding().materialButtonQualanixMapsLillePorteDesPostes
        setButtonSubtitle(lillePorteDesPostesButton, R.string.maps_lille_porte_des_postes)
        lillePorteDesPostesButton.setOnClickListener(MapClickListener(this, 4))
        val lilleRepubliqueBeauxArtsButton = getBinding().materialButtonQualanixMapsLilleRepubliqueBeauxArts
        setButtonSubtitle(lilleRepubliqueBeauxArtsButton, R.string.maps_lille_republique_beaux_arts)
        lilleRepubliqueBeauxArtsButton.setOnClickListener(MapClickListener(this, 5))
        val villeneuveAscq4CantonsButton = getBinding().materialButtonQualanixMapsVilleneuveAscq4Cantons
        setButtonSubtitle(villeneuveAscq4CantonsButton, R.string.maps_villeneuve_ascq_4_cantons)
        // The Villeneuve-d'Ascq maps continue from the Lille run with 6 to 10, then jump to 12 for
        // the Ville button. Code 11 goes to the Lomme button near the end.
        villeneuveAscq4CantonsButton.setOnClickListener(MapClickListener(this, 6))
        val villeneuveAscqHotelDeVilleButton = getBinding().materialButtonQualanixMapsVilleneuveAscqHotelDeVille
        setButtonSubtitle(villeneuveAscqHotelDeVilleButton, R.string.maps_villeneuve_ascq_hotel_de_ville)
        villeneuveAscqHotelDeVilleButton.setOnClickListener(MapClickListener(this, 7))
        val villeneuveAscqJeanJauresButton = getBinding().materialButtonQualanixMapsVilleneuveAscqJeanJaures
        setButtonSubtitle(villeneuveAscqJeanJauresButton, R.string.maps_villeneuve_ascq_jean_jaures)
        villeneuveAscqJeanJauresButton.setOnClickListener(MapClickListener(this, 8))
        val villeneuveAscqLesPresEdgardPisaniButton = getBinding().materialButtonQualanixMapsVilleneuveAscqLesPresEdgardPisani
        setButtonSubtitle(villeneuveAscqLesPresEdgardPisaniButton, R.string.maps_villeneuve_ascq_les_pres_edgard_pisani)
        villeneuveAscqLesPresEdgardPisaniButton.setOnClickListener(MapClickListener(this, 9))
        val villeneuveAscqPontDeBoisButton = getBinding().materialButtonQualanixMapsVilleneuveAscqPontDeBois
        setButtonSubtitle(villeneuveAscqPontDeBoisButton, R.string.maps_villeneuve_ascq_pont_de_bois)
        villeneuveAscqPontDeBoisButton.setOnClickListener(MapClickListener(this, 10))
        val villeneuveAscqVilleButton = getBinding().materialButtonQualanixMapsVilleneuveAscqVille
        // The string resource name uses acsq while the button property uses Ascq, so a text search
        // for one spelling will not find the other.
        setButtonSubtitle(villeneuveAscqVilleButton, R.string.maps_villeneuve_acsq_ville)
        villeneuveAscqVilleButton.setOnClickListener(MapClickListener(this, 12))
        val tourcoingCentreButton = getBinding().materialButtonQualanixMapsTourcoingCentre
        setButtonSubtitle(tourcoingCentreButton, R.string.maps_tourcoing_centre)
        // The Tourcoing buttons take 23 to 25, and the Roubaix buttons further down take 14 to 16.
        // Code 13 belongs to the MEL TER button at the very end.
        tourcoingCentreButton.setOnClickListener(MapClickListener(this, 23))
        val tourcoingGareButton = getBinding().materialButtonQualanixMapsTourcoingGare
        setButtonSubtitle(tourcoingGareButton, R.string.maps_tourcoing_gare)
        tourcoingGareButton.setOnClickListener(MapClickListener(this, 24))
        val tourcoingVilleButton = getBinding().materialButtonQualanixMapsTourcoingVille
        setButtonSubtitle(tourcoingVilleButton, R.string.maps_tourcoing_ville)
        tourcoingVilleButton.setOnClickListener(MapClickListener(this, 25))
        val roubaixEuroteleportButton = getBinding().materialButtonQualanixMapsRoubaixEuroteleport
        setButtonSubtitle(roubaixEuroteleportButton, R.string.maps_roubaix_euroteleport)
        roubaixEuroteleportButton.setOnClickListener(MapClickListener(this, 14))
        val roubaixGareJeanLebasButton = getBinding().materialButtonQualanixMapsRoubaixGareJeanLebas
        setButtonSubtitle(roubaixGareJeanLebasButton, R.string.maps_roubaix_gare_jean_lebas)
        roubaixGareJeanLebasButton.setOnClickListener(MapClickListener(this, 15))
        val roubaixVilleButton = getBinding().materialButtonQualanixMapsRoubaixVille
        setButtonSubtitle(roubaixVilleButton, R.string.maps_roubaix_ville)
        roubaixVilleButton.setOnClickListener(MapClickListener(this, 16))
        val wasquehalPaveDeLilleButton = getBinding().materialButtonQualanixMapsWasquehalPaveDeLille
        setButtonSubtitle(wasquehalPaveDeLilleButton, R.string.maps_wasquehal_pave_de_lille)
        // Wasquehal takes 17, which closes the run that starts at the Roubaix buttons.
        // Mons-en-Baroeul then takes 26 and 27, and Armentieres takes 18 to 20.
        wasquehalPaveDeLilleButton.setOnClickListener(MapClickListener(this, 17))
        val monsEnBaroeulFortDeMonsButton = getBinding().materialButtonQualanixMapsMonsEnBaroeulFortDeMons
        setButtonSubtitle(monsEnBaroeulFortDeMonsButton, R.string.maps_mons_en_baroeul_fort_de_mons)
        monsEnBaroeulFortDeMonsButton.setOnClickListener(MapClickListener(this, 26))
        val monsEnBaroeulMairieDeMonsButton = getBinding().materialButtonQualanixMapsMonsEnBaroeulMairieDeMons
        setButtonSubtitle(monsEnBaroeulMairieDeMonsButton, R.string.maps_mons_en_baroeul_mairie_de_mons)
        monsEnBaroeulMairieDeMonsButton.setOnClickListener(MapClickListener(this, 27))
        val armentieresGareButton = getBinding().materialButtonQualanixMapsArmentieresGare
        setButtonSubtitle(armentieresGareButton, R.string.maps_armentieres_gare)
        armentieresGareButton.setOnClickListener(MapClickListener(this, 18))
        val armentieresHotelDeVilleButton = getBinding().materialButtonQualanixMapsArmentieresHotelDeVille
        setButtonSubtitle(armentieresHotelDeVilleButton, R.string.maps_armentieres_hotel_de_ville)
        armentieresHotelDeVilleButton.setOnClickListener(MapClickListener(this, 19))
        val armentieresVilleButton = getBinding().materialButtonQualanixMapsArmentieresVille
        setButtonSubtitle(
            armentieresVilleButton, R.string.maps_armentieres_ville
        )
        // The Armentieres ville button takes 20, completing 18 to 20 for that town's three
        // buttons.
        armentieresVilleButton.setOnClickListener(
            MapClickListener(
                this, 20
            )
        )
        val lommeSaintPhilibertButton = getBinding().materialButtonQualanixMapsLommeSaintPhilibert
        setButtonSubtitle(
            lommeSaintPhilibertButton, R.string.maps_lomme_saint_philibert
        )
        // Lomme takes 11, which fills the gap left in the Villeneuve-d'Ascq run.
        lommeSaintPhilibertButton.setOnClickListener(
            MapClickListener(
                this, 11
            )
        )
        val melTerButton = getBinding().materialButtonQualanixMapsMelTer
        setButtonSubtitle( melTerButton, R.string.maps_mel_ter)
        // MEL TER takes 13, the last unused value. With it, each code from 0 to 28 is assigned to
        // exactly one button.
        melTerButton.setOnClickListener(MapClickListener(this, 13))
    }

    /** The back button: leaves the maps list. */
    fun navigateBack() = clearStack()

    /**
     * The cast turns a null binding into a NullPointerException, so this may only be called while
     * the view exists: after onCreateView sets the field and before onDestroyView clears it. In
     * that window, callers get a non-null binding without writing their own null checks.
     */
    fun getBinding(): FragmentQualanixMapsBinding {
        return this.binding as FragmentQualanixMapsBinding
    }

    /**
     * Opens a map by stacking a fresh QualanixMenuFragment2 over this screen in the same container
     * and putting the transaction on the back stack. titleRes is resolved to text here, and
     * pdfFile is passed through unchanged. A null pdfFile is stored as a null entry under its key
     * rather than being left out. This fragment's view must be attached, because the container ID
     * is read from the view's parent.
     */
    fun openMapFragment(
        @StringRes titleRes: Int, pdfFile: String?
    ) {
        // parentFragmentManager throws IllegalStateException if this fragment is not attached, so
        // a call after detachment fails here before any viewer is created.
        val fragmentManager = parentFragmentManager
        // The viewer goes into the view group that holds this fragment's view, found through the
        // view's parent. requireView throws if the view is gone, and the cast throws if the view
        // has no parent.
        val containerId = (requireView().parent as View).id
        // Every map opened through this method uses this same mode; callers cannot pick another
        // one.
        val mode = QualanixMenuMode.LINES_AND_GOOD_BEHAVIOR
        // The title is resolved here with the fragment's current resources, so the viewer receives
        // finished text rather than a resource ID. That text is stored in the arguments and is not
        // resolved again later.
        val title = getString(titleRes)
        // A new document viewer is created on every call, so opening a map twice gives two
        // separate instances with separate arguments.
        val qualanixMenuFragment = QualanixMenuFragment2()
        // The three argument keys are plain strings, and a typo in one compiles without error.
        qualanixMenuFragment.arguments =
            bundleOf(
                "qualanix:arg:mode" to mode,
                "qualanix:arg:mapTitle" to title,
                "qualanix:arg:pdfFile" to pdfFile
            )
        // add places the viewer on top without removing this fragment, so the list stays
        // underneath in the same fragment manager. addToBackStack(null) records the transaction
        // without a name, so a back press reverses it and removes the viewer. commit schedules the
        // transaction instead of running it at once, and it throws IllegalStateException if called
        // after the host has saved its state.
        fragmentManager.beginTransaction().add(containerId, qualanixMenuFragment).addToBackStack(null).commit()
    }
}
