package app.account.auth;

import com.valratix.mobi.presentation.ui.account.QualanixAccountActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's generated injector of QualanixAccountActivity, which the activity component implements.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AccountEntryPoint {
    void injectQualanixAccountActivity(QualanixAccountActivity qualanixAccountActivity);
}
