/*
 * Tests the listing screen: downloading this device's records into the cache and the list, error
 * alerts, search, opening a row, and uploading unsent inspections. Phone.setUp resets the database
 * and sets the device id, and Phone.list opens the listing and waits until at least one record is
 * counted. The unsent table is filled straight through DataSourceOperations, so the upload path
 * can be tested without a detail screen. Sync uploads first when anything is unsent and downloads
 * when nothing is.
 */
package com.VALLETIA.cbsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.VALLETIA.cbsl.Database.DataSourceOperations;
import com.VALLETIA.cbsl.ViewControllers.DetailListingScreen;
import com.VALLETIA.cbsl.ViewControllers.MainListingScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The listing's download, search, record and upload. */
@RunWith(RobolectricTestRunner.class)
public class MainListingScreenTest {

    /**
     * Reads one toggle's checked state on the detail screen.
     */
    private static boolean checked(DetailListingScreen detail, int toggle) {
        return ((ToggleButton) detail.findViewById(toggle)).isChecked();
    }

    @Test
    public void downloadsThisDevicesRecordsIntoTheCacheAndTheList() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        MainListingScreen list = Phone.list();
        // DEVICE has four records on the server; the total label, the adapter and the cache must
        // all agree on that count.
        assertEquals("Total: 4", ((TextView) list.findViewById(R.id.tvTotalCount)).getText().toString());
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.rvMainContent)).getAdapter().getItemCount());
        assertEquals(4, Phone.rows(false).size());
    }

    @Test
    public void downloadErrorsAreShown() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        // With no network, the listing shows its alert without making any request.
        Phone.setNetwork(false);
        Robolectric.buildActivity(MainListingScreen.class).setup();
        assertTrue(Phone.waitFor(() -> Phone.alert() != null));
        assertEquals(Phone.app().getString(R.string.no_internet_connection), Phone.alertMessage());

        Phone.setNetwork(true);
        // An id the server doesn't know gets a message that ends with the id itself.
        Phone.setUp("111111111111111", true);
        Robolectric.buildActivity(MainListingScreen.class).setup();
        assertTrue(Phone.waitFor(() -> String.valueOf(Phone.alertMessage()).endsWith("(Register this id - 111111111111111)")));

        // When HTTPS fails, the listing reports no data found.
        Phone.serversReachable(false);
        try {
            Robolectric.buildActivity(MainListingScreen.class).setup();
            assertTrue(Phone.waitFor(() -> Phone.app().getString(R.string.no_data_found).equals(Phone.alertMessage())));
        } finally {
            Phone.serversReachable(true);
        }

        // A device with no records empties the cache that an earlier download filled.
        Phone.setUp(Phone.DEVICE, true);
        Phone.list();
        // Only the device id changes, so the cache still holds DEVICE's four rows when sync runs.
        shadowOf((TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(Phone.DEVICE_NO_RECORDS);
        Phone.list().findViewById(R.id.rlSyncBtn).performClick();
        assertTrue(Phone.waitFor(() -> Phone.app().getString(R.string.no_record_found).equals(Phone.alertMessage())));
        // The empty download clears those rows rather than keeping them.
        assertEquals(0, Phone.rows(false).size());
    }

    @Test
    public void searchNarrowsByAddressOrRegistrationIdAndClearingRestoresAll() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        MainListingScreen list = Phone.list();
        EditText search = list.findViewById(R.id.etsearch);
        RecyclerView.Adapter rows = ((RecyclerView) list.findViewById(R.id.rvMainContent)).getAdapter();
        search.setText("Mall Road");
        // Mall Road matches two records, SAL-1001 and SAL-1004, by address; a registration id
        // matches one; an empty search brings back all four.
        assertEquals(2, rows.getItemCount());
        search.setText("SAL-1003");
        assertEquals(1, rows.getItemCount());
        search.setText("");
        assertEquals(4, rows.getItemCount());
        // SAL-1004 shares SAL-1001's address; a tap opens the row tapped.
        DetailListingScreen detail = Phone.openRecord(list, "SAL-1001");
        // openRecord clicks the first row after searching by id, and the premises name shows it
        // was SAL-1001.
        assertEquals("Royal Hair Cutting Saloon", ((TextView) detail.findViewById(R.id.tvPremisesName)).getText().toString());
    }

    @Test
    public void aRowOpensItsRecordWithItsOwnFlagsAndPhotos() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        DetailListingScreen detail = Phone.openRecord(Phone.list(), "SAL-1003");
        assertEquals("Classic Barbers", ((TextView) detail.findViewById(R.id.tvPremisesName)).getText().toString());
        assertEquals("9 Model Town, Lahore", ((TextView) detail.findViewById(R.id.tvProprietorAddress)).getText().toString());
        assertEquals("35202-1112223-5", ((TextView) detail.findViewById(R.id.tvProprietorCNIC)).getText().toString());
        // SAL-1003's toggles follow its own record: three on and three off.
        assertTrue(checked(detail, R.id.tbVaccination) && checked(detail, R.id.tbVaccinationCard) && checked(detail, R.id.tbUVLight));
        assertFalse(checked(detail, R.id.tbSharpContainer) || checked(detail, R.id.tbScreening) || checked(detail, R.id.tbLicense));
        // Only the second "other" photo is on the portal; it replaces the 40 px placeholder.
        ImageView other2 = detail.findViewById(R.id.ivOthers2);
        assertTrue(Phone.waitFor(() -> ((BitmapDrawable) other2.getDrawable()).getBitmap().getWidth() == 60));
        // The first other-photo slot keeps the 40 px placeholder because it has no photo on the
        // portal.
        assertEquals(40, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.ivOthers)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void unsentInspectionsAreUploadedAndRemovedThenSyncDownloadsAgain() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        JSONObject inspection = Phone.serverRecord(Phone.DEVICE, "SAL-1001");
        // License is flipped so that, after the upload, the server's value can only have come from
        // the unsent copy.
        boolean license = !inspection.getBoolean("License");
        inspection.put("License", license);
        DataSourceOperations database = new DataSourceOperations(Phone.app());
        database.open();
        database.saveRecForUnSent(inspection.toString(), "SAL-1001");
        database.close();

        MainListingScreen list = Phone.list();
        TextView unsent = list.findViewById(R.id.unSent);
        // The badge counts the single unsent inspection saved above.
        assertEquals("1", unsent.getText().toString());
        list.findViewById(R.id.unsentRL).performClick();
        // A tap on the badge uploads it; the count drops to 0 and the unsent table empties.
        assertTrue(Phone.waitFor(() -> unsent.getText().toString().equals("0")));
        assertEquals(0, Phone.rows(true).size());
        assertEquals(license, Phone.serverRecord(Phone.DEVICE, "SAL-1001").getBoolean("License"));

        // With nothing unsent, sync downloads again: the cache gets the uploaded inspection.
        list.findViewById(R.id.rlSyncBtn).performClick();
        assertTrue(Phone.waitFor(() -> Phone.rows(false).stream().anyMatch(row -> row.getJson().contains("\"License\":" + license))));

        // Nothing is sent without a location fix, and a record that the server refuses stays unsent.
        database.open();
        // The JSONObject is changed in place and given a registration id that the server refuses.
        database.saveRecForUnSent(inspection.put("Registration_ID", "SAL-0000").toString(), "SAL-0000");
        database.close();
        LocationManager locations = (LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE);
        Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The fix is saved beforehand so it can be put back; with none, sync shows the GPS alert
        // at once.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainListingScreen noFix = Phone.list();
        noFix.findViewById(R.id.rlSyncBtn).performClick();
        assertEquals(noFix.getString(R.string.gps_location_mas), Phone.alertMessage());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainListingScreen again = Phone.list();
        again.findViewById(R.id.rlSyncBtn).performClick();
        // The refused record is reported by toast and stays in the unsent table, so the count is
        // still 1.
        assertTrue(Phone.waitFor(() -> again.getString(R.string.update_again).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", ((TextView) again.findViewById(R.id.unSent)).getText().toString());
        assertEquals(1, Phone.rows(true).size());
    }
}
