/*
 * Base for screens. onCreate sets the subclass's layout, starts GPS and network location requests
 * that keep myLocation current, then calls initializeControls, so a subclass's views already exist
 * when that hook runs. showLoading and hideLoading wrap a ProgressDialog, post their work to the
 * UI thread and share the pDialogTh field. The alert helpers build AlertDialogs on this activity.
 */
package com.VALLETIA.cbsl.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.VALLETIA.cbsl.Database.DataSourceOperations;
import com.VALLETIA.cbsl.R;

/**
 * A screen with its layout, the device's location, the database and the loading and alert
 * dialogs.
 */
public abstract class BaseActivity extends Activity implements LocationListener {

    protected DataSourceOperations DbOperationOnDS;
    protected Location myLocation;
    private ProgressDialog pDialogTh = null;

    /**
     * The layout onCreate passes to setContentView before the location requests and
     * initializeControls run.
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // Both providers are asked, and whichever reports last sets myLocation, so the field can
        // hold either a GPS fix or a network fix. Requesting updates without the location
        // permission throws SecurityException.
        getGPSLocation();
        getCellulerNetworkLoc();
        initializeControls();
    }

    /**
     * Hook for subclasses, called after setContentView, so findViewById works here.
     */
    protected void initializeControls() {
    }

    public void getGPSLocation() {
        requestLocation(LocationManager.GPS_PROVIDER);
    }

    public void getCellulerNetworkLoc() {
        requestLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Takes the provider's last known fix, and asks it for updates that keep myLocation current.
     */
    private void requestLocation(String provider) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastKnown = locationManager.getLastKnownLocation(provider);
        if (lastKnown != null) {
            myLocation = lastKnown;
        }
        // A minimum time of 0 ms and a minimum distance of 0 m ask for every update the provider
        // produces.
        locationManager.requestLocationUpdates(provider, 0, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix from either provider replaces the field, with no comparison of accuracy or
        // age.
        myLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void showLoading() {

        // Posted to the UI thread so background threads can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ProgressDialog.show already displays the dialog, and setCancelable(false) then
                // blocks the back key, so only hideLoading closes it. Each call makes a new dialog
                // and overwrites pDialogTh, so after two showLoading calls hideLoading closes only
                // the latest.
                pDialogTh = ProgressDialog.show(BaseActivity.this, "", "Loading...", true, true);
                pDialogTh.setCancelable(false);
                if (!pDialogTh.isShowing()) {
                    pDialogTh.show();
                }
            }
        });
    }

    public void hideLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pDialogTh is null until a posted showLoading has run, so hideLoading must follow
                // a showLoading; both post in call order.
                if (pDialogTh.isShowing()) {
                    pDialogTh.cancel();
                }
            }
        });
    }

    /**
     * OK closes this activity only when completed is false. The alert is built on this activity
     * whatever context is passed.
     */
    public void dialogBoxInUIthread(String title, String message, Context context, final boolean completed) {
        // Unlike showLoading, this does not post to the UI thread, so a caller on a background
        // thread must post the call itself.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!completed) {
                    finish();
                }
            }
        });
        alertDialogBuilder.show();
    }

    public void showDialogBox(String message) {
        // Passes completed as true, so OK only closes the alert and the screen stays open.
        dialogBoxInUIthread(getString(R.string.alert), message, this, true);
    }
}
