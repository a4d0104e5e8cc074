/*
 * Holds the views of a menu screen in seventeen public fields, which start as null and can be
 * reassigned at any time. There is no constructor, lookup or inflate, so the owner must fill each
 * field itself. getRoot simply returns whatever root holds at that moment, which is null until it
 * is set.
 */
package com.valratix.mobi.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding of layout fragment_qualanix_menu; QualanixMenuFragment looks the views up and sets them.
 */
public final class FragmentQualanixMenuBinding implements ViewBinding {
    public LinearLayout root;
    public MaterialButton contactUs;
    public MaterialButton eShop;
    public MaterialButton faq;
    public MaterialButton generalTerms;
    public MaterialButton legalNotice;
    public MaterialButton maps;
    public MaterialButton myAccount;
    public MaterialButton myFavorites;
    public MaterialButton passPassEasyCard;
    public MaterialButton payFine;
    public MaterialButton privacyPolicy;
    public MaterialButton reportHarassment;
    public MaterialButton reservation;
    public MaterialButton traffic;
    public SwitchMaterial pushNotifications;
    public TextView version;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
