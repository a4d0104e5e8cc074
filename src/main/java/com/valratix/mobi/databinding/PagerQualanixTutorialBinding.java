/*
 * Holds the views of one tutorial page, each handed to the constructor already found; it inflates
 * and searches nothing. Every field is final and set once, and getRoot returns the
 * ConstraintLayout the caller passed in. The NonNull annotations declare that no argument may be
 * null, but only tooling checks them, not the runtime.
 */
package com.valratix.mobi.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlato.landador.sdk.engine.design.component.CircleIndicator;

/**
 * Binding of layout pager_qualanix_tutorial, one page of the tutorial; the tutorial's adapter
 * looks the views up and passes them in.
 */
public final class PagerQualanixTutorialBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The indicator is held like the other views and is not configured here.
     */
    @NonNull
    public final CircleIndicator circleIndicatorHolderPagerQualanixTutorial;

    /**
     * All five numbered images and their extra views are fields of every instance, so each page
     * built from this binding carries all of them. Nothing here changes their visibility.
     */
    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial1;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial2;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial2Gimmick;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial3;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial4;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial4Gimmicks;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial5;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial5GimmickBottomLeft;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial5GimmickTopLeft;

    @NonNull
    public final ImageView imageViewHolderPagerQualanixTutorial5GimmickTopRight;

    @NonNull
    public final TextView textViewHolderPagerQualanixTutorialDescription;

    @NonNull
    public final TextView textViewHolderPagerQualanixTutorialTitle;

    /**
     * Takes the views in field order. Since most of them are ImageViews, swapping two arguments
     * compiles but binds the wrong view.
     */
    public PagerQualanixTutorialBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleIndicator circleIndicatorHolderPagerQualanixTutorial,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial1,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial2,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial2Gimmick,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial3,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial4,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial4Gimmicks,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial5,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial5GimmickBottomLeft,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial5GimmickTopLeft,
            @NonNull ImageView imageViewHolderPagerQualanixTutorial5GimmickTopRight,
            @NonNull TextView textViewHolderPagerQualanixTutorialDescription,
            @NonNull TextView textViewHolderPagerQualanixTutorialTitle) {
        // Each final field must be assigned exactly once here, and leaving one out would not
        // compile. The references are stored as given, with no copy or check.
        this.rootView = rootView;
        this.circleIndicatorHolderPagerQualanixTutorial = circleIndicatorHolderPagerQualanixTutorial;
        this.imageViewHolderPagerQualanixTutorial1 = imageViewHolderPagerQualanixTutorial1;
        this.imageViewHolderPagerQualanixTutorial2 = imageViewHolderPagerQualanixTutorial2;
        this.imageViewHolderPagerQualanixTutorial2Gimmick = imageViewHolderPagerQualanixTutorial2Gimmick;
        this.imageViewHolderPagerQualanixTutorial3 = imageViewHolderPagerQualanixTutorial3;
        this.imageViewHolderPagerQualanixTutorial4 = imageViewHolderPagerQualanixTutorial4;
        this.imageViewHolderPagerQualanixTutorial4Gimmicks = imageViewHolderPagerQualanixTutorial4Gimmicks;
        this.imageViewHolderPagerQualanixTutorial5 = imageViewHolderPagerQualanixTutorial5;
        this.imageViewHolderPagerQualanixTutorial5GimmickBottomLeft = imageViewHolderPagerQualanixTutorial5GimmickBottomLeft;
        this.imageViewHolderPagerQualanixTutorial5GimmickTopLeft = imageViewHolderPagerQualanixTutorial5GimmickTopLeft;
        this.imageViewHolderPagerQualanixTutorial5GimmickTopRight = imageViewHolderPagerQualanixTutorial5GimmickTopRight;
        this.textViewHolderPagerQualanixTutorialDescription = textViewHolderPagerQualanixTutorialDescription;
        this.textViewHolderPagerQualanixTutorialTitle = textViewHolderPagerQualanixTutorialTitle;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, which Java
     * allows for overrides, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Always the same root that was given to the constructor.
        return rootView;
    }
}
