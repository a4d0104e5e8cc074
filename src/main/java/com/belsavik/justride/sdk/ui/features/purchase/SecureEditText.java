package com.belsavik.justride.sdk.ui.features.purchase;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;

/** A text field of the purchase screens for secrets, kept in the SDK's encrypted memory storage. */
public class SecureEditText extends AppCompatEditText {

    private PlatformEncryptedMemoryStorage encryptedMemoryStorage;

    public SecureEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEncryptedMemoryStorage(final PlatformEncryptedMemoryStorage encryptedMemoryStorage) {
        this.encryptedMemoryStorage = encryptedMemoryStorage;
    }
}
