/*
 * Holds the views of a maps menu screen: a root ConstraintLayout, one back image button and
 * twenty-eight map buttons. Nothing here inflates or searches the tree. The caller finds every
 * view itself and passes all thirty references to the public constructor in one fixed order, and
 * the constructor only stores them. Every field is final, so the binding reflects the views it was
 * given when built, and getRoot is the only route to the private root.
 */
package com.valratix.mobi.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout fragment_qualanix_maps; QualanixMapsFragment looks the views up and passes
 * them in.
 */
public final class FragmentQualanixMapsBinding implements ViewBinding {
    /**
     * Kept private and read only through getRoot, which meets the ViewBinding contract with a
     * narrower ConstraintLayout return type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Apart from the root, this is the only argument that is not a MaterialButton. It is therefore
     * the only control whose type lets the compiler tell it apart from the buttons around it.
     */
    @NonNull
    public final AppCompatImageButton imageButtonQualanixMenuPresentationBack;

    /**
     * The twenty-eight MaterialButton fields below are declared in the same order as the
     * constructor's parameters and its assignments. Keeping those three lists aligned makes a
     * missed or misplaced button easy to spot.
     */
    @NonNull
    public final MaterialButton materialButtonQualanixMapsArmentieresGare;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsArmentieresHotelDeVille;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsArmentieresVille;

    /**
     * The two network buttons sit between the Armentieres group and the Lille group, so the list
     * is not alphabetical throughout. A caller that passes buttons in sorted order would misalign
     * every argument from this one on.
     */
    @NonNull
    public final MaterialButton materialButtonQualanixMapsQualanixNetwork;

    /**
     * Differs from the previous field only by the Night suffix. Both have the same type, so
     * passing them in swapped order compiles and binds each field to the other's view.
     */
    @NonNull
    public final MaterialButton materialButtonQualanixMapsQualanixNetworkNight;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLilleCenter;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLilleChuEurasante;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLilleGaresFlandresEurope;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLillePorteDeDouai;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLillePorteDesPostes;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLilleRepubliqueBeauxArts;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsLommeSaintPhilibert;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsMelTer;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsMonsEnBaroeulFortDeMons;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsMonsEnBaroeulMairieDeMons;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsRoubaixEuroteleport;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsRoubaixGareJeanLebas;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsRoubaixVille;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsTourcoingCentre;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsTourcoingGare;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsTourcoingVille;

    /**
     * The six VilleneuveAscq buttons must be passed in the order declared here, which the
     * constructor parameters mirror.
     */
    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscq4Cantons;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscqHotelDeVille;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscqJeanJaures;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscqLesPresEdgardPisani;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscqPontDeBois;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsVilleneuveAscqVille;

    @NonNull
    public final MaterialButton materialButtonQualanixMapsWasquehalPaveDeLille;

    public FragmentQualanixMapsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton imageButtonQualanixMenuPresentationBack,
            @NonNull MaterialButton materialButtonQualanixMapsArmentieresGare,
            @NonNull MaterialButton materialButtonQualanixMapsArmentieresHotelDeVille,
            @NonNull MaterialButton materialButtonQualanixMapsArmentieresVille,
            @NonNull MaterialButton materialButtonQualanixMapsQualanixNetwork,
            @NonNull MaterialButton materialButtonQualanixMapsQualanixNetworkNight,
            @NonNull MaterialButton materialButtonQualanixMapsLilleCenter,
            @NonNull MaterialButton materialButtonQualanixMapsLilleChuEurasante,
            @NonNull MaterialButton materialButtonQualanixMapsLilleGaresFlandresEurope,
            @NonNull MaterialButton materialButtonQualanixMapsLillePorteDeDouai,
            @NonNull MaterialButton materialButtonQualanixMapsLillePorteDesPostes,
            @NonNull MaterialButton materialButtonQualanixMapsLilleRepubliqueBeauxArts,
            @NonNull MaterialButton materialButtonQualanixMapsLommeSaintPhilibert,
            @NonNull MaterialButton materialButtonQualanixMapsMelTer,
            @NonNull MaterialButton materialButtonQualanixMapsMonsEnBaroeulFortDeMons,
            @NonNull MaterialButton materialButtonQualanixMapsMonsEnBaroeulMairieDeMons,
            @NonNull MaterialButton materialButtonQualanixMapsRoubaixEuroteleport,
            @NonNull MaterialButton materialButtonQualanixMapsRoubaixGareJeanLebas,
            @NonNull MaterialButton materialButtonQualanixMapsRoubaixVille,
            @NonNull MaterialButton materialButtonQualanixMapsTourcoingCentre,
            @NonNull MaterialButton materialButtonQualanixMapsTourcoingGare,
            @NonNull MaterialButton materialButtonQualanixMapsTourcoingVille,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscq4Cantons,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscqHotelDeVille,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscqJeanJaures,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscqLesPresEdgardPisani,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscqPontDeBois,
            @NonNull MaterialButton materialButtonQualanixMapsVilleneuveAscqVille,
            @NonNull MaterialButton materialButtonQualanixMapsWasquehalPaveDeLille) {
        // Each assignment stores the reference it was given; no view is copied, checked or looked
        // up here.
        this.rootView = rootView;
        this.imageButtonQualanixMenuPresentationBack = imageButtonQualanixMenuPresentationBack;
        this.materialButtonQualanixMapsArmentieresGare = materialButtonQualanixMapsArmentieresGare;
        this.materialButtonQualanixMapsArmentieresHotelDeVille = materialButtonQualanixMapsArmentieresHotelDeVille;
        this.materialButtonQualanixMapsArmentieresVille = materialButtonQualanixMapsArmentieresVille;
        this.materialButtonQualanixMapsQualanixNetwork = materialButtonQualanixMapsQualanixNetwork;
        this.materialButtonQualanixMapsQualanixNetworkNight = materialButtonQualanixMapsQualanixNetworkNight;
        this.materialButtonQualanixMapsLilleCenter = materialButtonQualanixMapsLilleCenter;
        this.materialButtonQualanixMapsLilleChuEurasante = materialButtonQualanixMapsLilleChuEurasante;
        this.materialButtonQualanixMapsLilleGaresFlandresEurope = materialButtonQualanixMapsLilleGaresFlandresEurope;
        this.materialButtonQualanixMapsLillePorteDeDouai = materialButtonQualanixMapsLillePorteDeDouai;
        this.materialButtonQualanixMapsLillePorteDesPostes = materialButtonQualanixMapsLillePorteDesPostes;
        this.materialButtonQualanixMapsLilleRepubliqueBeauxArts = materialButtonQualanixMapsLilleRepubliqueBeauxArts;
        this.materialButtonQualanixMapsLommeSaintPhilibert = materialButtonQualanixMapsLommeSaintPhilibert;
        this.materialButtonQualanixMapsMelTer = materialButtonQualanixMapsMelTer;
        this.materialButtonQualanixMapsMonsEnBaroeulFortDeMons = materialButtonQualanixMapsMonsEnBaroeulFortDeMons;
        this.materialButtonQualanixMapsMonsEnBaroeulMairieDeMons = materialButtonQualanixMapsMonsEnBaroeulMairieDeMons;
        this.materialButtonQualanixMapsRoubaixEuroteleport = materialButtonQualanixMapsRoubaixEuroteleport;
        this.materialButtonQualanixMapsRoubaixGareJeanLebas = materialButtonQualanixMapsRoubaixGareJeanLebas;
        this.materialButtonQualanixMapsRoubaixVille = materialButtonQualanixMapsRoubaixVille;
        this.materialButtonQualanixMapsTourcoingCentre = materialButtonQualanixMapsTourcoingCentre;
        this.materialButtonQualanixMapsTourcoingGare = materialButtonQualanixMapsTourcoingGare;
        this.materialButtonQualanixMapsTourcoingVille = materialButtonQualanixMapsTourcoingVille;
        this.materialButtonQualanixMapsVilleneuveAscq4Cantons = materialButtonQualanixMapsVilleneuveAscq4Cantons;
        this.materialButtonQualanixMapsVilleneuveAscqHotelDeVille = materialButtonQualanixMapsVilleneuveAscqHotelDeVille;
        this.materialButtonQualanixMapsVilleneuveAscqJeanJaures = materialButtonQualanixMapsVilleneuveAscqJeanJaures;
        this.materialButtonQualanixMapsVilleneuveAscqLesPresEdgardPisani = materialButtonQualanixMapsVilleneuveAscqLesPresEdgardPisani;
        this.materialButtonQualanixMapsVilleneuveAscqPontDeBois = materialButtonQualanixMapsVilleneuveAscqPontDeBois;
        this.materialButtonQualanixMapsVilleneuveAscqVille = materialButtonQualanixMapsVilleneuveAscqVille;
        this.materialButtonQualanixMapsWasquehalPaveDeLille = materialButtonQualanixMapsWasquehalPaveDeLille;
    }

    /**
     * Returns the root passed to the constructor, typed as ConstraintLayout so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
