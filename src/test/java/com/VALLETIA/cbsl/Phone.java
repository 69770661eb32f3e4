package com.VALLETIA.cbsl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.VALLETIA.cbsl.CustomLibraries.Network;
import com.VALLETIA.cbsl.Database.DataSourceOperations;
import com.VALLETIA.cbsl.Model.DbRecord;
import com.VALLETIA.cbsl.Static.Constants;
import com.VALLETIA.cbsl.ViewControllers.DetailListingScreen;
import com.VALLETIA.cbsl.ViewControllers.MainListingScreen;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The phone's parts for the app under Robolectric (device id, location fix, network), and waits for
 * the app's background work to show on the main looper.
 */
public class Phone {

    /** Registered on the stand-in server (stubs/records.txt) with four records. */
    public static final String DEVICE = "356938035643809";
    /** Registered with two records, SAL-2001 (with photos) and SAL-2002 (none). */
    public static final String DEVICE_2 = "356938035643817";
    /** Registered with no records. */
    public static final String DEVICE_NO_RECORDS = "356938035643825";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone with this device id and a network, its app database empty. */
    public static void setUp(String deviceId, boolean withLocationFix) {
        new File(Constants.DB_PATH + Constants.DATABASENAME).delete();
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
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** With false, no HTTPS call gets through, as when the servers can't be reached. */
    public static void serversReachable(boolean reachable) throws Exception {
        if (reachable) {
            HttpsURLConnection.setDefaultSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            return;
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        trust.init(empty);
        SSLContext trustingNothing = SSLContext.getInstance("TLS");
        trustingNothing.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingNothing.getSocketFactory());
    }

    /** The record as the stand-in server has it now. */
    public static JSONObject serverRecord(String deviceId, String registrationId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("User_IMEI", deviceId);
        params.put("ID_T", registrationId);
        String response = Network.getInstance().KSOAP2Service("https://inspection.example/src/Service.asmx", "GetDetails",
                "http://tempuri.org/", "http://tempuri.org/GetDetails", params);
        return new JSONObject(response).getJSONArray("Record").getJSONObject(0);
    }

    /** The app database's rows: the unsent inspections, or else the cached records. */
    public static ArrayList<DbRecord> rows(boolean unsent) {
        DataSourceOperations database = new DataSourceOperations(app());
        database.open();
        ArrayList<DbRecord> rows = unsent ? database.getAllRecOfUnsent() : database.getAllCasheRecords();
        database.close();
        return rows;
    }

    /** Opens the listing and waits for its records. */
    public static MainListingScreen list() throws InterruptedException {
        MainListingScreen list = Robolectric.buildActivity(MainListingScreen.class).setup().get();
        TextView count = list.findViewById(R.id.tvTotalCount);
        assertTrue(waitFor(() -> count.getText().toString().matches("Total: [1-9][0-9]*")));
        return list;
    }

    /** Searches the listing for this record, clicks its row and opens the screen that the app asks for. */
    public static DetailListingScreen openRecord(MainListingScreen list, String registrationId) throws InterruptedException {
        ((EditText) list.findViewById(R.id.etsearch)).setText(registrationId);
        RecyclerView rows = list.findViewById(R.id.rvMainContent);
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(DetailListingScreen.class, intent).setup().get();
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
