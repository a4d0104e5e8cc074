package app.pdf;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PdfViewModel extends ViewModel {

    /**
     * This class keeps no fields; any work happens inside MutableLiveData's constructor.
     */
    public PdfViewModel() {
        // The created instance is not kept.
        new MutableLiveData();
    }
}
