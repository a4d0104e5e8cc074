package com.valratix.mobi.presentation.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's generated injector of QualanixMainActivity, which the activity component implements.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface QualanixMainActivity_GeneratedInjector {
    void injectQualanixMainActivity(QualanixMainActivity qualanixMainActivity);
}
