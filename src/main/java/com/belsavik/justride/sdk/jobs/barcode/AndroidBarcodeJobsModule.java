/*
 * Registers barcode job dependencies with the service locator. populateDependencies adds a
 * GetBarcodeJob.Factory built from the locator's GenerateDynamicPayloadJob and a lazily created
 * EncodeBarcodeJob.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.module.Binding;
import com.belsavik.justride.sdk.service_locator.module.Module;

import java.util.Map;

public class AndroidBarcodeJobsModule extends Module {

    /**
     * Created on first use in getEncodeBarcodeJob and then reused, so every factory this module
     * builds shares one EncodeBarcodeJob.
     */
    private EncodeBarcodeJob encodeBarcodeJob;

    @Override
    protected void populateDependencies(
        ServiceLocator serviceLocator,
        Map<Binding, Object> dependencies
    ) {
        addToMap(dependencies, getGetBarcodeJobFactory(serviceLocator));
    }

    private GetBarcodeJob.Factory getGetBarcodeJobFactory(ServiceLocator serviceLocator) {
        return new GetBarcodeJob.Factory(
            serviceLocator.get(GenerateDynamicPayloadJob.class),
            getEncodeBarcodeJob()
        );
    }

    private EncodeBarcodeJob getEncodeBarcodeJob() {
        if (encodeBarcodeJob == null) {
            encodeBarcodeJob = new EncodeBarcodeJob();
        }
        return encodeBarcodeJob;
    }
}
