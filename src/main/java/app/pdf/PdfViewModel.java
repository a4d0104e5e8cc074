package app.pdf;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.z0_2;

public final class PdfViewModel extends z0_2 {

    /**
     * This class keeps no fields; any work happens inside c0_2's constructor.
     */
    public PdfViewModel() {
        // The created instance is not kept.
        new c0_2();
    }
}
