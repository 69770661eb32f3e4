package com.VALLETIA.cbsl;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The phone's parts for the app under Robolectric (device id, location fix, network), and waits for
 * the app's background work to show on the main looper.
 */
public class Phone {

    /** Registered on the stand-in server (stubs/records.txt) with four records. */
    public static final String DEVICE = "356938035643809";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setUp(String deviceId, boolean withLocationFix) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        if (withLocationFix) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.5204);
            fix.setLongitude(74.3587);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The alert on screen, leaving out the loading dialog, or null. */
    public static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    public static String alertMessage() {
        return alert() == null ? null : String.valueOf(shadowOf(alert()).getMessage());
    }
}
