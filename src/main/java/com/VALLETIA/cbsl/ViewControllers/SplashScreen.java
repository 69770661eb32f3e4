package com.VALLETIA.cbsl.ViewControllers;

import android.app.Activity;
import android.os.Bundle;

import com.VALLETIA.cbsl.Utils.CheckUpdateInBackground;

/**
 * The launcher: checks the store for an update, which then opens MainListingScreen or the alert.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CheckUpdateInBackground(this).execute();
    }
}
