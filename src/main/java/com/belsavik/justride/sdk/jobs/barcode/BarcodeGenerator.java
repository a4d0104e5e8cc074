/*
 * Public facade that forwards primary-barcode and named-barcode requests to a
 * BarcodeInternalGenerator. Its package-private constructor means instances are created inside
 * this package, as GetBarcodeGeneratorJob does.
 */
package com.belsavik.justride.sdk.jobs.barcode;

import javax.annotation.Nonnull;

public class BarcodeGenerator {
    private final BarcodeInternalGenerator barcodeInternalGenerator;

    BarcodeGenerator(BarcodeInternalGenerator barcodeInternalGenerator) {
        this.barcodeInternalGenerator = barcodeInternalGenerator;
    }

    @Nonnull
    public BarcodeGenerationResult getPrimaryBarcode() {
        return barcodeInternalGenerator.getPrimaryBarcode();
    }

    @Nonnull
    public BarcodeGenerationResult getBarcode(String name) {
        return barcodeInternalGenerator.getBarcode(name);
    }
}
