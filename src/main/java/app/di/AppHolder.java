/*
 * Holds one QualanixApp in a final field, read by AppProvider index 1 and ProviderFactory kind 4.
 */
package app.di;

import com.valratix.mobi.QualanixApp;

public final class AppHolder {
    public final QualanixApp app;

    public AppHolder(QualanixApp qualanixApp) {
        this.app = qualanixApp;
    }
}
