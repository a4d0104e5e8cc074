package com.belsavik.justride.sdk.ui.base.activities;

import androidx.appcompat.app.AppCompatActivity;

/** The activity that holds the SDK's fragments; a fragment sets its title through it. */
public abstract class BaseContainerActivity extends AppCompatActivity {
}
