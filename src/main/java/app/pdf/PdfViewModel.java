package app.pdf;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.z0_2;

public final class PdfViewModel extends z0_2 {

    /**
     * This class keeps no fields; any work happens inside MutableLiveData's constructor.
     */
    public PdfViewModel() {
        // The created instance is not kept.
        new MutableLiveData();
    }
}
