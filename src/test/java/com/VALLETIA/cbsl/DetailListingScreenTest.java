/*
 * Drives the inspection detail screen under Robolectric, using Phone to set the device id,
 * location fix and network, and to read the app database and server afterwards. Each test first
 * calls Phone.setUp, which deletes the app database, then opens one record through the listing, so
 * rows from an earlier test never carry over. The submit checks run in a fixed order (revisit
 * date, location fix, selfie, setup photo), and the tests reach each check by filling in
 * everything before it. With a network, the inspection goes to the server and its cached copy is
 * removed; without one, it is saved to the unsent table.
 */
package com.VALLETIA.cbsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.VALLETIA.cbsl.Model.DbRecord;
import com.VALLETIA.cbsl.ViewControllers.DetailListingScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** Photos, the revisit date and the inspection's submit, live or kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DetailListingScreenTest {

    /**
     * JSON keys that the five photo slots fill in a kept inspection; the first test expects every
     * one of them to be longer than 60 characters once all five photos are taken.
     */
    private static final String[] PHOTOS = {"Image_Inspection_Officer", "Image_Outlet", "Image_Disposable", "Other_Image_1", "Other_Image_2"};

    /**
     * Stand-in for the phone's media scanner, which Robolectric lacks: the camera intent of an app
     * that targets SDK 22 has it scan the file the photo goes to, and takes back that file's Uri.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the Uri of the file at the path it is given, which is the reply the camera
         * intent's scan needs before the screen can read the photo back.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void submit(DetailListingScreen detail) {
        // A click on the submit layout runs the screen's checks; the first one that fails shows an
        // alert, and if none fails the inspection is saved.
        detail.findViewById(R.id.rlSubmit).performClick();
    }

    private static void pickRevisitDate(DetailListingScreen detail, Calendar date) {
        // gotoRevisitDate is handed null in place of a View, and the picker it opens is then taken
        // as the latest dialog.
        detail.gotoRevisitDate(null);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's date callback and any alert it raises only run once the main looper is
        // idled, so the caller can assert straight after this returns.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void eachPhotoTakenLandsInItsSlotAndSelfieAndSetupAreChecked() throws Exception {
        // DEVICE_2's SAL-2002 has no photos, so every slot starts empty; the location fix is set
        // so submit gets as far as the photo checks.
        Phone.setUp(Phone.DEVICE_2, true);
        // Without this provider, the camera result can't be turned back into the photo file.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        DetailListingScreen detail = Phone.openRecord(Phone.list(), "SAL-2002");
        submit(detail);
        // With no photos taken, the selfie is the first check that fails.
        assertEquals(detail.getString(R.string.please_add_inspection_officer_selfie), Phone.alertMessage());
        int[] views = {R.id.ivInspectorSelfie, R.id.ivSetUp, R.id.ivDisposable, R.id.ivOthers, R.id.ivOthers2};
        for (int i = 0; i < views.length; i++) {
            ImageView view = detail.findViewById(views[i]);
            view.performClick();
            // Each tap on a slot starts the camera for a result; the intent names, in
            // EXTRA_OUTPUT, the file the photo is written to.
            ShadowActivity.IntentForResult camera = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            // Writes a 640 by 480 JPEG to that file, as a camera would, before the result is
            // delivered.
            ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // The slot shows a 279 px wide bitmap, not the 640 px original, so the screen scales
            // the photo down; the file is then deleted.
            assertEquals(279, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
            assertFalse(photo.exists());
            // Once the selfie is in, submit moves on to the setup photo check, which shows the
            // checks run one after another.
            if (i == 0) {
                submit(detail);
                assertEquals(detail.getString(R.string.please_add_setup_picutre), Phone.alertMessage());
            }
        }
        // With no network, submit keeps the inspection in the unsent table, so its JSON, photos
        // included, can be read back.
        Phone.setNetwork(false);
        submit(detail);
        JSONObject kept = new JSONObject(Phone.rows(true).get(0).getJson());
        for (String photo : PHOTOS) {
            assertTrue(photo, kept.getString(photo).length() > 60);
        }
    }

    @Test
    public void aPastRevisitDateIsRefusedAndTodaySkipsThePhotoChecks() throws Exception {
        // DEVICE's SAL-1002 is opened with a location fix, so only the date and the photo checks
        // are left in the way.
        Phone.setUp(Phone.DEVICE, true);
        DetailListingScreen detail = Phone.openRecord(Phone.list(), "SAL-1002");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickRevisitDate(detail, yesterday);
        // Yesterday is refused, and the refused date is not kept: the next submit still stops at
        // the missing selfie.
        assertEquals(detail.getString(R.string.revise_date_should_be_today_or_greater), Phone.alertMessage());
        submit(detail);
        assertEquals(detail.getString(R.string.please_add_inspection_officer_selfie), Phone.alertMessage());

        // A revisit date of today lets submit go ahead with no photos taken; the save runs in the
        // background, so the alert is waited for.
        pickRevisitDate(detail, Calendar.getInstance());
        submit(detail);
        assertTrue(Phone.waitFor(() -> "Inspection of SAL-1002 saved".equals(Phone.alertMessage())));
    }

    @Test
    public void submitNeedsALocationFixThenSavesOnTheServerAndDropsTheCachedCopy() throws Exception {
        // No location fix, so the first submit stops at the GPS alert before any photo check.
        Phone.setUp(Phone.DEVICE_2, false);
        DetailListingScreen detail = Phone.openRecord(Phone.list(), "SAL-2001");
        ToggleButton screening = detail.findViewById(R.id.tbScreening);
        // Flipping Screening lets the test check that the server gets the value shown on screen.
        screening.toggle();
        submit(detail);
        assertEquals(detail.getString(R.string.gps_location_mas), Phone.alertMessage());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.6);
        fix.setLongitude(73.05);
        // simulateLocation passes the fix to the screen's location listener, which only runs once
        // the main looper is idled.
        shadowOf((LocationManager) detail.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        ImageView selfie = detail.findViewById(R.id.ivInspectorSelfie);
        // SAL-2001 has a selfie on the portal; the 60 px width shows that the real photo has
        // replaced the placeholder, so submit has a photo to send.
        assertTrue(Phone.waitFor(() -> ((BitmapDrawable) selfie.getDrawable()).getBitmap().getWidth() == 60));
        submit(detail);
        assertTrue(Phone.waitFor(() -> "Inspection of SAL-2001 saved".equals(Phone.alertMessage())));
        // The record is read back from the server to check what the submit actually sent.
        JSONObject saved = Phone.serverRecord(Phone.DEVICE_2, "SAL-2001");
        assertEquals(screening.isChecked(), saved.getBoolean("Screening"));
        // The selfie sent back is the one shown, not the placeholder shown while it loaded.
        URL selfieSent = new URL("https://inspection-portal.example" + saved.getString("Image_Inspection_Officer").split("~")[1]);
        assertEquals(60, ImageIO.read(selfieSent).getWidth());
        // DEVICE_2 had two cached records; the one just saved is dropped, so one is left.
        assertEquals(1, Phone.rows(false).size());
        // The neutral button of the saved alert closes the screen.
        Phone.alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(Phone.waitFor(detail::isFinishing));
    }

    @Test
    public void withoutNetworkTheInspectionIsKeptOnThePhone() throws Exception {
        Phone.setUp(Phone.DEVICE, true);
        DetailListingScreen detail = Phone.openRecord(Phone.list(), "SAL-1001");
        ToggleButton neatness = detail.findViewById(R.id.tbNeatness);
        neatness.toggle();
        // The network goes off only after the record is open, so the listing could still download.
        Phone.setNetwork(false);
        submit(detail);
        assertEquals("Record Save on mobile", Phone.alertMessage());
        DbRecord kept = Phone.rows(true).get(0);
        assertEquals("SAL-1001", new JSONObject(kept.getJson()).getString("Registration_ID"));
        assertEquals(neatness.isChecked(), new JSONObject(kept.getJson()).getBoolean("Neat_Cleanliness"));
        // Three of DEVICE's four cached records are left, because the kept record's cached copy is
        // removed.
        assertEquals(3, Phone.rows(false).size());
    }
}
