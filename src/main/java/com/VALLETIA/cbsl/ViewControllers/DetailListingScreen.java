/*
 * Shows one saloon inspection record taken from the launching intent and lets the inspector change
 * its checklist toggles, retake its five photos and pick a revisit date before submitting it.
 * initializeControls binds the views and fills them from the record through loadData, which also
 * starts downloads of photos already on the server; it then records today's date in currentDate.
 * The saloonRecords field is the shared state: downloads, camera results and both payload builders
 * write into it. On submit the data goes to a SOAP service on a worker thread when online, or is
 * stored as JSON in the local database when offline. After a successful save the cached copy is
 * deleted by registration ID and a new empty record replaces the field.
 */
package com.VALLETIA.cbsl.ViewControllers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.VALLETIA.cbsl.CustomLibraries.DateAndTimeHelper;
import com.VALLETIA.cbsl.CustomLibraries.MyVolley;
import com.VALLETIA.cbsl.CustomLibraries.Network;
import com.VALLETIA.cbsl.CustomLibraries.UIHelper;
import com.VALLETIA.cbsl.Database.DataSourceOperations;
import com.VALLETIA.cbsl.Model.SaloonRecord;
import com.VALLETIA.cbsl.Model.UpdateResponse;
import com.VALLETIA.cbsl.R;
import com.VALLETIA.cbsl.Static.Constants;
import com.VALLETIA.cbsl.Static.Globals;
import com.VALLETIA.cbsl.Utils.Utils;
import com.VALLETIA.cbsl.base.BaseActivity;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailListingScreen extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private RelativeLayout RLRow1;
    private TextView  tvPremisesName, tvPremisesAddress,
            tvProprietorName, tvProprietorAddress, tvProprietorCNIC, tvProprietorPhone;
    /**
     * Today's date as year, two-digit month and unpadded day joined by "-", set by
     * dateCalculation; gotoRevisitDate splits it and mDateSetListener compares the picked date
     * against it.
     */
    private String currentDate;
    /**
     * Created by onCreateDialog and kept so gotoRevisitDate can reset the picker's date each time
     * the reused dialog is shown again.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Year, zero-based month and day handed to onCreateDialog; gotoRevisitDate fills them from
     * currentDate just before showing the dialog.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private ToggleButton tbNeatness, tbNewBlades, tbInstruments, tbChlorine, tbSterilizer,
                        tbShopBranding, tbRunningWater, tbSanitizer,tbSharpContainer,
            tbScreening, tbVaccination, tbIECMaterial, tbBladesBeingUsed, tbUVLight, tbLicense,
            tbVaccinationCard;
    /**
     * Request codes 1 to 5 from takePictures map to these views in declaration order: selfie,
     * setup, disposable, others 1, others 2.
     */
    private ImageView ivInspectorSelfie, ivSetUp, ivDisposable, ivOthers1, ivOthers2;
    /**
     * Rebuilt on every pick in mDateSetListener as year, two-digit month and two-digit day.
     */
    private StringBuilder dateString;
    /**
     * Written by the worker thread in pushDataOnLive and read by the Runnable it posts to the UI
     * thread; null there is treated as a connectivity failure.
     */
    private String serverResponse;
    private UpdateResponse updateResponse;

    /**
     * Created in loadData; pushDataInDB and deleteCashedRecByID open and close it around each
     * single operation, so loadData must have run before either is used.
     */
    private DataSourceOperations DbOperationOnDS;
    /**
     * initializeControls hides unSentRL and rlSyncBtn and shows rlSubmit, so only the submit bar
     * is visible on this screen.
     */
    RelativeLayout rlSubmit, unSentRL, rlSyncBtn;

    /**
     * The record being edited: the field initializer's empty record is replaced by the intent's
     * record, and after a successful online or offline save it is swapped for a new empty
     * SaloonRecord.
     */
    SaloonRecord saloonRecords = new SaloonRecord();

    /**
     * Set to true when the revisit picker returns today or a later date; gotoSubmit then skips
     * validateData. Nothing in this class sets it back to false.
     */
    private boolean isRevisited = false;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_detail_listing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        // With no extras or no ARG_RECORD key, saloonRecords stays the empty SaloonRecord from the
        // field initializer and loadData fills the views from that.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(Globals.Arguments.ARG_RECORD)){

            saloonRecords = (SaloonRecord) getIntent().getExtras().get(Globals.Arguments.ARG_RECORD);
        }

        unSentRL = (RelativeLayout) this.findViewById(R.id.unsentRL);
        rlSyncBtn = (RelativeLayout) this.findViewById(R.id.rlSyncBtn);
        rlSubmit = (RelativeLayout) this.findViewById(R.id.rlSubmit);

        tvPremisesName = (TextView) this.findViewById(R.id.tvPremisesName);
        tvPremisesAddress = (TextView) this.findViewById(R.id.tvPremisesAddress);
        tvProprietorName = (TextView) this.findViewById(R.id.tvProprietorName);
        tvProprietorAddress = (TextView) this.findViewById(R.id.tvProprietorAddress);
        tvProprietorCNIC = (TextView) this.findViewById(R.id.tvProprietorCNIC);
        tvProprietorPhone = (TextView) this.findViewById(R.id.tvProprietorPhone);

        tbNeatness = (ToggleButton) this.findViewById(R.id.tbNeatness);
        tbNewBlades = (ToggleButton) this.findViewById(R.id.tbNewBlades);
        tbInstruments = (ToggleButton) this.findViewById(R.id.tbInstruments);
        tbChlorine = (ToggleButton) this.findViewById(R.id.tbChlorine);
        tbSterilizer = (ToggleButton) this.findViewById(R.id.tbSterilizer);
        tbShopBranding = (ToggleButton) this.findViewById(R.id.tbShopBranding);
        tbRunningWater = (ToggleButton) this.findViewById(R.id.tbRunningWater);
        tbSanitizer = (ToggleButton) this.findViewById(R.id.tbSanitizer);
        tbSharpContainer = (ToggleButton) this.findViewById(R.id.tbSharpContainer);
        tbScreening = (ToggleButton) this.findViewById(R.id.tbScreening);
        tbVaccination = (ToggleButton) this.findViewById(R.id.tbVaccination);
        tbIECMaterial = (ToggleButton) this.findViewById(R.id.tbIECMaterial);
        tbBladesBeingUsed = (ToggleButton) this.findViewById(R.id.tbBladesBeingUsed);
        tbUVLight = (ToggleButton) this.findViewById(R.id.tbUVLight);
        tbLicense = (ToggleButton) this.findViewById(R.id.tbLicense);
        tbVaccinationCard = (ToggleButton) this.findViewById(R.id.tbVaccinationCard);

        ivInspectorSelfie = (ImageView) this.findViewById(R.id.ivInspectorSelfie);
        ivSetUp = (ImageView) this.findViewById(R.id.ivSetUp);
        ivDisposable = (ImageView) this.findViewById(R.id.ivDisposable);
        // ivOthers1 is bound to R.id.ivOthers; the other image views use ids matching their own
        // names.
        ivOthers1 = (ImageView) this.findViewById(R.id.ivOthers);
        ivOthers2 = (ImageView) this.findViewById(R.id.ivOthers2);


        unSentRL.setVisibility(View.GONE);
        rlSyncBtn.setVisibility(View.GONE);
        rlSubmit.setVisibility(View.VISIBLE);

        // loadData needs the views found above. dateCalculation sets currentDate, which
        // gotoRevisitDate and the date listener read later.
        loadData(saloonRecords);
        dateCalculation();
        loadDataInSpanable();

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id){

    }

    /**
     * Copies the record's text fields into the text views and its sixteen checklist Booleans into
     * the toggles, then requests each stored photo. It also initialises MyVolley and creates
     * DbOperationOnDS, which the save and delete helpers depend on.
     */
    private void loadData(SaloonRecord record){

        // MyVolley has to be initialised before getImageLoader supplies the loader used for every
        // photo request below.
        MyVolley.init(this);
        DbOperationOnDS = new DataSourceOperations(this);
        ImageLoader imageLoader = MyVolley.getImageLoader();

        tvPremisesName.setText(record.getShopName());
        tvPremisesAddress.setText(record.getShop_Address());
        tvProprietorName.setText(record.getOwner_Name());
        tvProprietorAddress.setText(record.getOwner_P_Address());
        tvProprietorCNIC.setText(record.getOwner_CNIC());
        tvProprietorPhone.setText(record.getOwner_Ph1());

        // Each checklist Boolean may be null; null shows as unchecked, so an unanswered item looks
        // the same as a false one and is later sent as "false".
        tbNeatness.setChecked(record.getNeat_Cleanliness() != null ? record.getNeat_Cleanliness():false);
        tbNewBlades.setChecked(record.getNew_Blades() != null ? record.getNew_Blades():false);
        tbInstruments.setChecked(record.getInstruments() != null ? record.getInstruments():false);
        tbChlorine.setChecked(record.getChlorine_Bleach() != null ? record.getChlorine_Bleach():false);
        tbSterilizer.setChecked(record.getStrelizer_UV_Light() != null ? record.getStrelizer_UV_Light():false);
        tbShopBranding.setChecked(record.getShop_Branding() != null ? record.getShop_Branding():false);
        tbRunningWater.setChecked(record.getRunning_Water() != null ? record.getRunning_Water():false);
        tbSanitizer.setChecked(record.getSoap_Hand_Sanitizer() != null ? record.getSoap_Hand_Sanitizer():false);
        tbSharpContainer.setChecked(record.getSharp_Container() != null ? record.getSharp_Container():false);
        tbScreening.setChecked(record.getScreening() != null ? record.getScreening():false);
        tbVaccination.setChecked(record.getVaccination() != null ? record.getVaccination():false);
        tbIECMaterial.setChecked(record.getIEC_Material() != null ? record.getIEC_Material():false);
        tbBladesBeingUsed.setChecked(record.getBlades_Being_Used() != null ? record.getBlades_Being_Used():false);
        tbUVLight.setChecked(record.getUV_Light() != null ? record.getUV_Light():false);
        tbLicense.setChecked(record.getLicense() != null ? record.getLicense():false);
        tbVaccinationCard.setChecked(record.getVaccination_Card() != null ? record.getVaccination_Card():false);

        // Each image field holds a "~"-separated value, and only the second part is appended to
        // Constants.IMAGE_URL; for example "a~b" requests IMAGE_URL + "b". A value without "~"
        // splits into one element and makes no request. Each getter must return a non-null string,
        // because length() is called on it directly.
        String[] split ;

        if(record.getImage_Inspection_Officer().length()>0) {
            split = record.getImage_Inspection_Officer().split("~");
            if (split.length > 1)//chk_Images
            {
                    // imageLoader.get returns at once; the photo arrives later through the
                    // listener, possibly after the user has already taken a new picture for the
                    // same slot.
                    imageLoader.get(Constants.IMAGE_URL + split[1],
                            new PhotoListener(ivInspectorSelfie) {
                                void loaded(Bitmap bitmap) {
                                    // Once the photo has arrived, this writes to the saloonRecords
                                    // field, not the parameter. initializeControls passes that same
                                    // object, so the stored string is replaced by encoded image data.
                                    saloonRecords.setImage_Inspection_Officer(UIHelper.getInstance().encodeTobase64(bitmap));
                                }
                            });
            }
        }


        // Same pattern for the setup photo: shown in ivSetUp and, once downloaded, stored back
        // into Image_Outlet as encoded data.
        if(record.getImage_Outlet().length()>0) {
            split = record.getImage_Outlet().split("~");
            if (split.length > 1)//chk_Images
            {
                    imageLoader.get(Constants.IMAGE_URL + split[1],
                            new PhotoListener(ivSetUp) {
                                void loaded(Bitmap bitmap) {
                                    saloonRecords.setImage_Outlet(UIHelper.getInstance().encodeTobase64(bitmap));
                                }
                            });
            }
        }

        if(record.getImage_Disposable().length()>0) {
            split = record.getImage_Disposable().split("~");
            if (split.length > 1)//chk_Images
            {
                    imageLoader.get(Constants.IMAGE_URL + split[1],
                            new PhotoListener(ivDisposable) {
                                void loaded(Bitmap bitmap) {
                                    saloonRecords.setImage_Disposable(UIHelper.getInstance().encodeTobase64(bitmap));
                                }
                            });
            }
        }

        if(record.getOther_Image_1().length()>0) {
            split = record.getOther_Image_1().split("~");
            if (split.length > 1)//chk_Images
            {
                    imageLoader.get(Constants.IMAGE_URL + split[1],
                            new PhotoListener(ivOthers1) {
                                void loaded(Bitmap bitmap) {
                                    saloonRecords.setOther_Image_1(UIHelper.getInstance().encodeTobase64(bitmap));
                                }
                            });
            }
        }

        if(record.getOther_Image_2().length()>0) {
            split = record.getOther_Image_2().split("~");
            if (split.length > 1)//chk_Images
            {
                    imageLoader.get(Constants.IMAGE_URL + split[1],
                            new PhotoListener(ivOthers2) {
                                void loaded(Bitmap bitmap) {
                                    saloonRecords.setOther_Image_2(UIHelper.getInstance().encodeTobase64(bitmap));
                                }
                            });
            }
        }
    }

    /**
     * Shows a portal photo as ImageLoader.getImageListener does, and hands it to loaded once it has
     * arrived; the placeholder shown until then is not handed on.
     */
    private abstract class PhotoListener implements ImageLoader.ImageListener {

        /**
         * Both the default and the error image are picture_upload_bg, so a failed download looks
         * the same as one still pending.
         */
        private final ImageLoader.ImageListener shown;

        PhotoListener(ImageView view) {
            shown = ImageLoader.getImageListener(view, R.drawable.picture_upload_bg, R.drawable.picture_upload_bg);
        }

        /**
         * Receives the downloaded bitmap; every caller in loadData encodes it with encodeTobase64
         * and stores it on saloonRecords.
         */
        abstract void loaded(Bitmap bitmap);

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            shown.onResponse(response, isImmediate);
            // The null check keeps encodeTobase64 from ever receiving a missing bitmap, so the
            // record's field changes only when a real photo has arrived.
            if (response.getBitmap() != null) {
                loaded(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On error only the placeholder is shown; the record's field keeps its original "~"
            // value and is not replaced.
            shown.onErrorResponse(error);
        }
    }

    /**
     * Starts the camera with the view's tag as request code, so each button's tag must be an
     * integer string from 1 to 5 to match a slot in onActivityResult. A non-numeric tag throws
     * NumberFormatException, and any other number is ignored on return. The intent from UIHelper
     * is given Constants.TEMP_IMG_PATH, which onActivityResult then reads.
     */
    public void takePictures(View view){
        int id = Integer.parseInt(view.getTag().toString());

        Intent captureIntent = UIHelper.getInstance().getIntentToStoreFile(Constants.TEMP_IMG_PATH,
                DetailListingScreen.this);

        startActivityForResult(captureIntent, id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-empty temp file is required as well as RESULT_OK; File.length() returns 0 when the
        // file does not exist.
        if (resultCode == Activity.RESULT_OK && Constants.TEMP_IMG_PATH.length() > 0) {

            // Decode, rotate, then compress to IMAGE_WIDTH by IMAGE_HIGHT.
            // rotateImageByfindingAngle is also given the file, so the delete below has to come
            // after it.
            Bitmap takenPhoto = BitmapFactory.decodeFile(Constants.TEMP_IMG_PATH.toString());
            takenPhoto = UIHelper.getInstance().rotateImageByfindingAngle(takenPhoto, Constants.TEMP_IMG_PATH);
            takenPhoto = UIHelper.getInstance().compressBitmap(getResources(), takenPhoto, Constants.IMAGE_WIDTH, Constants.IMAGE_HIGHT);
            // Removing the file means a later RESULT_OK with no new photo fails the length check
            // instead of reusing this one.
            Constants.TEMP_IMG_PATH.delete();

            // The request code picks the slot. The encoded photo replaces the record's field, and
            // both payload builders send it if it is longer than 60 characters.
            if(requestCode == 1){
                saloonRecords.setImage_Inspection_Officer(UIHelper.getInstance().encodeTobase64(takenPhoto));
                ivInspectorSelfie.setImageBitmap(takenPhoto);
            }else if(requestCode == 2){
                saloonRecords.setImage_Outlet(UIHelper.getInstance().encodeTobase64(takenPhoto));
                ivSetUp.setImageBitmap(takenPhoto);
            }else if(requestCode == 3){
                saloonRecords.setImage_Disposable(UIHelper.getInstance().encodeTobase64(takenPhoto));
                ivDisposable.setImageBitmap(takenPhoto);
            }else if(requestCode == 4){
                saloonRecords.setOther_Image_1(UIHelper.getInstance().encodeTobase64(takenPhoto));
                ivOthers1.setImageBitmap(takenPhoto);
            }else if(requestCode == 5){
                saloonRecords.setOther_Image_2(UIHelper.getInstance().encodeTobase64(takenPhoto));
                ivOthers2.setImageBitmap(takenPhoto);
            }
        }
    }

    /**
     * Submit button handler. Once a revisit date has been accepted the photo checks are skipped;
     * otherwise submitRequest runs only when validateData returns 0.
     */
    public void gotoSubmit(View view) {

        if(isRevisited){
            submitRequest();
        }else{
            if (validateData() == 0) {
                submitRequest();
            }
        }
    }

    /**
     * Requires a location, since both payload builders read myLocation's latitude and longitude.
     * Without one it requests a cellular and a GPS fix, shows an alert and sends nothing, so the
     * user has to submit again.
     */
    private void submitRequest(){

        if(myLocation != null){
            if (Network.getInstance().isInternetConnected(DetailListingScreen.this)) {
                // Online path: the parameter map is built on the UI thread from the views, then
                // sent by pushDataOnLive on a worker thread.
                pushDataOnLive(postRequest(saloonRecords));
            } else {
                try {

                    // Offline path: the record is stored as JSON for later sending, and the cached
                    // copy is deleted by registration ID before saveFlag is checked. Only a
                    // positive saveFlag resets saloonRecords and shows the saved message.
                    int saveFlag = pushDataInDB(makeJSONForLicenseRec(saloonRecords));
                    deleteCashedRecByID(String.valueOf(saloonRecords.getRegistration_ID()));
                    if(saveFlag > 0){
                        saloonRecords = new SaloonRecord();
                        MyVolley.init(DetailListingScreen.this);
                        dialogBoxInUIthread("Alert",
                                "Record Save on mobile", DetailListingScreen.this, false);
                    }
                } catch (JSONException e) {
                    // If building the JSON throws, nothing is saved or deleted and only the stack
                    // trace is printed; no dialog tells the user.
                    e.printStackTrace();
                }
            }
        }else{
            getCellulerNetworkLoc();
            getGPSLocation();
            dialogBoxInUIthread(getResources().getString(R.string.alert),
                    getResources().getString(R.string.gps_location_mas), getApplicationContext(), true);
        }

    }

    /**
     * Builds the picked date with the month moved to one-based and both parts padded to two
     * digits; for monthOfYear 2 and dayOfMonth 7 the tail is "-03-07". Both strings are turned
     * into Dates with Globals.DATE_STRING_PATTERN and compared as Dates.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    dateString  = new StringBuilder();
                    // Month is 0 based so add 1
                    dateString.append(year).append("-")
                            .append(String.format(Locale.ENGLISH,"%02d",(monthOfYear + 1))).append("-")
                            .append(String.format(Locale.ENGLISH,"%02d", dayOfMonth));

                    Date current = Utils.getDateFromString(currentDate,
                            Globals.DATE_STRING_PATTERN);
                    Date selected         = Utils.getDateFromString(dateString.toString(),
                            Globals.DATE_STRING_PATTERN);

                    // Today or a later date marks the record as revisited. An earlier date only
                    // shows an alert and leaves isRevisited as it was, so a previously accepted
                    // pick stays in force.
                    if(!selected.equals(current)){
                        if(!selected.after(current)){
                            dialogBoxInUIthread("Alert",
                                    getResources().getString(R.string.revise_date_should_be_today_or_greater),
                                    DetailListingScreen.this, true);
                        }else {
                            isRevisited = true;
                        }
                    }else {
                        isRevisited = true;
                    }

                }
            };

    /**
     * Builds the SOAP parameters from what is on screen rather than from the record's stored text;
     * the premises name is shown but not sent. Each toggle goes in as "true" or "false" and is
     * also written back to the record, so the record matches what was sent.
     */
    public HashMap<String, String> postRequest(SaloonRecord saloonRecords) {

        // One Calendar reading feeds both timestamps, so DATE_MODIFY and DATE_CREATED hold the
        // same value. The milliseconds are divided by 1000 before formatting; for example, 1500 ms
        // becomes 1.
        Calendar c = Calendar.getInstance();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Constants.Params.ID_T,                      String.valueOf(saloonRecords.getRegistration_ID()));
        map.put(Constants.Params.Shop_Address,              tvPremisesAddress.getText().toString());
        map.put(Constants.Params.Owner_Name,                tvProprietorName.getText().toString());
        map.put(Constants.Params.Owner_CNIC,                tvProprietorCNIC.getText().toString());
        map.put(Constants.Params.Owner_Ph1,                 tvProprietorPhone.getText().toString());
        map.put(Constants.Params.owner_address,  tvProprietorAddress.getText().toString());

        map.put(Constants.Params.Neat_Cleanliness,  String.valueOf(tbNeatness.isChecked()));
        saloonRecords.setNeat_Cleanliness(tbNeatness.isChecked());
        map.put(Constants.Params.New_Blades,        String.valueOf(tbNewBlades.isChecked()));
        saloonRecords.setNew_Blades(tbNewBlades.isChecked());
        map.put(Constants.Params.Instruments,       String.valueOf(tbInstruments.isChecked()));
        saloonRecords.setInstruments(tbInstruments.isChecked());
        map.put(Constants.Params.Chlorine_Bleach,   String.valueOf(tbChlorine.isChecked()));
        saloonRecords.setChlorine_Bleach(tbChlorine.isChecked());
        map.put(Constants.Params.Strelizer_UV_Light,String.valueOf(tbSterilizer.isChecked()));
        saloonRecords.setStrelizer_UV_Light(tbSterilizer.isChecked());
        map.put(Constants.Params.Shop_Branding,     String.valueOf(tbShopBranding.isChecked()));
        saloonRecords.setShop_Branding(tbShopBranding.isChecked());
        map.put(Constants.Params.Sharp_Container,   String.valueOf(tbSharpContainer.isChecked()));
        saloonRecords.setSharp_Container(tbSharpContainer.isChecked());
        map.put(Constants.Params.Running_Water,     String.valueOf(tbRunningWater.isChecked()));
        saloonRecords.setRunning_Water(tbRunningWater.isChecked());
        map.put(Constants.Params.Soap_Hand_Sanitizer,     String.valueOf(tbSanitizer.isChecked()));
        saloonRecords.setSoap_Hand_Sanitizer(tbSanitizer.isChecked());

        map.put(Constants.Params.Screening,         String.valueOf(tbScreening.isChecked()));
        saloonRecords.setScreening(tbScreening.isChecked());
        map.put(Constants.Params.Vaccination,       String.valueOf(tbVaccination.isChecked()));
        saloonRecords.setVaccination(tbVaccination.isChecked());
        map.put(Constants.Params.IECMaterial,       String.valueOf(tbIECMaterial.isChecked()));
        saloonRecords.setIEC_Material(tbIECMaterial.isChecked());
        map.put(Constants.Params.BladesBeingUsed,   String.valueOf(tbBladesBeingUsed.isChecked()));
        saloonRecords.setBlades_Being_Used(tbBladesBeingUsed.isChecked());
        map.put(Constants.Params.UVLight,           String.valueOf(tbUVLight.isChecked()));
        saloonRecords.setUV_Light(tbUVLight.isChecked());
        map.put(Constants.Params.License,           String.valueOf(tbLicense.isChecked()));
        saloonRecords.setLicense(tbLicense.isChecked());
        map.put(Constants.Params.VaccinationCard,   String.valueOf(tbVaccinationCard.isChecked()));
        saloonRecords.setVaccination_Card(tbVaccinationCard.isChecked());

        // The user ID from preferences is both sent and stored on the record.
        // makeJSONForLicenseRec does neither.
        map.put(Constants.Params.USER_ID, Utils.readingFromPreferences());
        saloonRecords.setUserID(Utils.readingFromPreferences());
        map.put(Constants.Params.LATITUDE, myLocation.getLatitude() + "");
        map.put(Constants.Params.LONGITUDE, myLocation.getLongitude() + "");
        map.put(Constants.Params.DATE_MODIFY, "" + DateAndTimeHelper.getInstance().formattedDateTime(c.getTimeInMillis() / 1000));
        map.put(Constants.Params.DATE_CREATED, "" + DateAndTimeHelper.getInstance().formattedDateTime(c.getTimeInMillis() / 1000));

        // Each image value is sent only when it is longer than 60 characters; null, or anything of
        // 60 characters or fewer, goes as an empty string, so every image key is always present in
        // the map.
        if (saloonRecords.getImage_Outlet() != null) {
            String encodedOutlet = saloonRecords.getImage_Outlet();
            if (encodedOutlet.length() > 60) {
                map.put(Constants.Params.outlet_image, saloonRecords.getImage_Outlet());
            } else {
                map.put(Constants.Params.outlet_image, "");
            }
        } else {
            map.put(Constants.Params.outlet_image, "");
        }
        if (saloonRecords.getImage_Inspection_Officer() != null) {
            String encodedInspection_officer_image = saloonRecords.getImage_Inspection_Officer();
            if (encodedInspection_officer_image.length() > 60) {
                map.put(Constants.Params.inspection_officer_image, saloonRecords.getImage_Inspection_Officer());
            } else {
                map.put(Constants.Params.inspection_officer_image, "");
            }
        } else {
            map.put(Constants.Params.inspection_officer_image, "");
        }
        if (saloonRecords.getImage_Disposable() != null) {
            String encodedDisposable = saloonRecords.getImage_Disposable();
            if (encodedDisposable.length() > 60) {
                map.put(Constants.Params.disposable, saloonRecords.getImage_Disposable());
            } else {
                map.put(Constants.Params.disposable, "");
            }
        } else {
            map.put(Constants.Params.disposable, "");
        }
        if (saloonRecords.getOther_Image_1() != null) {
            String encodedOther1 = saloonRecords.getOther_Image_1();
            if (encodedOther1.length() > 60) {
                map.put(Constants.Params.others_Image_1, saloonRecords.getOther_Image_1());
            } else {
                map.put(Constants.Params.others_Image_1, "");
            }
        } else {
            map.put(Constants.Params.others_Image_1, "");
        }

        if (saloonRecords.getOther_Image_2() != null) {
            String encodedOther2 = saloonRecords.getOther_Image_2();
            if (encodedOther2.length() > 60) {
                map.put(Constants.Params.others_Image_2, saloonRecords.getOther_Image_2());
            } else {
                map.put(Constants.Params.others_Image_2, "");
            }
        } else {
            map.put(Constants.Params.others_Image_2, "");
        }

        // The parameter shadows the field. submitRequest passes the field itself, so this
        // assignment leaves the same object in place there.
        this.saloonRecords = saloonRecords;

        return map;
    }

    /**
     * Runs the SOAP call on a new thread so the UI thread does not block, then posts the result to
     * the UI thread for parsing and dialogs. hideLoading is called on the worker right after the
     * UI work is queued, not after it has run.
     */
    private void pushDataOnLive(final HashMap<String, String> params){
        new Thread(){
            public void run(){
                showLoading();
                serverResponse = Network.getInstance().KSOAP2Service(Constants.SOAP_URL,
                        Constants.POST_CBSL_SAVE_DETAIL,Constants.NAME_SPACE,
                        Constants.NAME_SPACE + Constants.POST_CBSL_SAVE_DETAIL,params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (serverResponse != null) {
                            updateResponse = Network.getInstance().parseJSONForUpdateRequest(serverResponse);
                            // On a true status the cached copy is deleted and the record reset, as
                            // on the offline path. On a false status no message is shown and the
                            // record is kept for another try.
                            if (updateResponse.isStatus()) {
                                deleteCashedRecByID(String
                                        .valueOf(saloonRecords.getRegistration_ID()));
                                saloonRecords = new SaloonRecord();
                                MyVolley.init(DetailListingScreen.this);
                                // MyVolley is initialised again before the result dialog, as on
                                // the offline save path.
                                dialogBoxInUIthread("Alert",
                                        updateResponse.getResultDescription(), DetailListingScreen.this, false);
                            }
                        } else {
                            dialogBoxInUIthread("Alert",
                                    "Connectivity Issue", DetailListingScreen.this, true);
                        }
                    }
                });
                hideLoading();
            }
        }.start();
    }

    /**
     * Opens the database for this one save and closes it afterwards. The key passed with the JSON
     * is read back from its "Registration_ID" entry, which is an empty string when that entry is
     * absent. submitRequest treats a return above 0 as saved.
     */
    private int pushDataInDB(String jsonObj) throws JSONException {
        int saveFlag = 0;
        DbOperationOnDS.open();
        saveFlag = DbOperationOnDS.saveRecForUnSent(jsonObj, readJSONByKey(jsonObj,"Registration_ID"));
        DbOperationOnDS.close();
        return saveFlag;
    }

    /**
     * Returns the string under key, or an empty string when the text is not valid JSON or the key
     * is missing; JSONObject throws JSONException in both cases and it is caught here.
     */
    private String readJSONByKey(String json, String key){
        String value = "";
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
            value = jObj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Deletes the locally cached record for ID between its own open and close; both callers ignore
     * the returned flag.
     */
    private Boolean deleteCashedRecByID(String ID){
        Boolean deleteFlag = false;
        DbOperationOnDS.open();
        deleteFlag = DbOperationOnDS.deleteCashedRec(ID);
        DbOperationOnDS.close();
        return deleteFlag;
    }

    /**
     * Offline counterpart of postRequest, with the same toggles, location, timestamps and
     * 60-character image rule, and the same write-back of toggle states to the record. It differs
     * in using Constants.Params.Registration_ID for the ID and in sending no user ID. It returns
     * the JSON text that pushDataInDB stores.
     */
    private String makeJSONForLicenseRec(SaloonRecord saloonRecords)  throws JSONException {

        Calendar c = Calendar.getInstance();

        JSONObject parent = new JSONObject();

        // pushDataInDB later reads this entry back by the literal key "Registration_ID" to pass it
        // as the database key.
        parent.put(Constants.Params.Registration_ID, String.valueOf(saloonRecords.getRegistration_ID()));
        parent.put(Constants.Params.Shop_Address,        tvPremisesAddress.getText().toString());
        parent.put(Constants.Params.Owner_Name,          tvProprietorName.getText().toString());
        parent.put(Constants.Params.Owner_CNIC,          tvProprietorCNIC.getText().toString());
        parent.put(Constants.Params.Owner_Ph1,           tvProprietorPhone.getText().toString());
        parent.put(Constants.Params.owner_address,       tvProprietorAddress.getText().toString());

        parent.put(Constants.Params.Neat_Cleanliness,  String.valueOf(tbNeatness.isChecked()));
        saloonRecords.setNeat_Cleanliness(tbNeatness.isChecked());
        parent.put(Constants.Params.New_Blades,        String.valueOf(tbNewBlades.isChecked()));
        saloonRecords.setNew_Blades(tbNewBlades.isChecked());
        parent.put(Constants.Params.Instruments,       String.valueOf(tbInstruments.isChecked()));
        saloonRecords.setInstruments(tbInstruments.isChecked());
        parent.put(Constants.Params.Chlorine_Bleach,   String.valueOf(tbChlorine.isChecked()));
        saloonRecords.setChlorine_Bleach(tbChlorine.isChecked());
        parent.put(Constants.Params.Strelizer_UV_Light,String.valueOf(tbSterilizer.isChecked()));
        saloonRecords.setStrelizer_UV_Light(tbSterilizer.isChecked());
        parent.put(Constants.Params.Shop_Branding,     String.valueOf(tbShopBranding.isChecked()));
        saloonRecords.setShop_Branding(tbShopBranding.isChecked());
        parent.put(Constants.Params.Sharp_Container,   String.valueOf(tbSharpContainer.isChecked()));
        saloonRecords.setSharp_Container(tbSharpContainer.isChecked());
        parent.put(Constants.Params.Running_Water,     String.valueOf(tbRunningWater.isChecked()));
        saloonRecords.setRunning_Water(tbRunningWater.isChecked());
        parent.put(Constants.Params.Soap_Hand_Sanitizer,     String.valueOf(tbSanitizer.isChecked()));
        saloonRecords.setSoap_Hand_Sanitizer(tbSanitizer.isChecked());

        parent.put(Constants.Params.Screening,         String.valueOf(tbScreening.isChecked()));
        saloonRecords.setScreening(tbScreening.isChecked());
        parent.put(Constants.Params.Vaccination,       String.valueOf(tbVaccination.isChecked()));
        saloonRecords.setVaccination(tbVaccination.isChecked());
        parent.put(Constants.Params.IECMaterial,       String.valueOf(tbIECMaterial.isChecked()));
        saloonRecords.setIEC_Material(tbIECMaterial.isChecked());
        parent.put(Constants.Params.BladesBeingUsed,   String.valueOf(tbBladesBeingUsed.isChecked()));
        saloonRecords.setBlades_Being_Used(tbBladesBeingUsed.isChecked());
        parent.put(Constants.Params.UVLight,           String.valueOf(tbUVLight.isChecked()));
        saloonRecords.setUV_Light(tbUVLight.isChecked());
        parent.put(Constants.Params.License,           String.valueOf(tbLicense.isChecked()));
        saloonRecords.setLicense(tbLicense.isChecked());
        parent.put(Constants.Params.VaccinationCard,   String.valueOf(tbVaccinationCard.isChecked()));
        saloonRecords.setVaccination_Card(tbVaccinationCard.isChecked());

        // myLocation must be non-null here; submitRequest checks it before calling this method.
        parent.put(Constants.Params.LATITUDE, myLocation.getLatitude() + "");
        parent.put(Constants.Params.LONGITUDE, myLocation.getLongitude() + "");
        parent.put(Constants.Params.DATE_MODIFY, "" + DateAndTimeHelper.getInstance().formattedDateTime(c.getTimeInMillis() / 1000));
        parent.put(Constants.Params.DATE_CREATED, "" + DateAndTimeHelper.getInstance().formattedDateTime(c.getTimeInMillis() / 1000));

        if (saloonRecords.getImage_Outlet() != null) {
            String encodedOutlet = saloonRecords.getImage_Outlet();
            if (encodedOutlet.length() > 60) {
                parent.put(Constants.Params.outlet_image, saloonRecords.getImage_Outlet());
            } else {
                parent.put(Constants.Params.outlet_image, "");
            }
        } else {
            parent.put(Constants.Params.outlet_image, "");
        }
        if (saloonRecords.getImage_Inspection_Officer() != null) {
            String encodedInspection_officer_image = saloonRecords.getImage_Inspection_Officer();
            if (encodedInspection_officer_image.length() > 60) {
                parent.put(Constants.Params.inspection_officer_image, saloonRecords.getImage_Inspection_Officer());
            } else {
                parent.put(Constants.Params.inspection_officer_image, "");
            }
        } else {
            parent.put(Constants.Params.inspection_officer_image, "");
        }
        if (saloonRecords.getImage_Disposable() != null) {
            String encodedDisposable = saloonRecords.getImage_Disposable();
            if (encodedDisposable.length() > 60) {
                parent.put(Constants.Params.disposable, saloonRecords.getImage_Disposable());
            } else {
                parent.put(Constants.Params.disposable, "");
            }
        } else {
            parent.put(Constants.Params.disposable, "");
        }
        if (saloonRecords.getOther_Image_1() != null) {
            String encodedOther1 = saloonRecords.getOther_Image_1();
            if (encodedOther1.length() > 60) {
                parent.put(Constants.Params.others_Image_1, saloonRecords.getOther_Image_1());
            } else {
                parent.put(Constants.Params.others_Image_1, "");
            }
        } else {
            parent.put(Constants.Params.others_Image_1, "");
        }

        if (saloonRecords.getOther_Image_2() != null) {
            String encodedOther2 = saloonRecords.getOther_Image_2();
            if (encodedOther2.length() > 60) {
                parent.put(Constants.Params.others_Image_2, saloonRecords.getOther_Image_2());
            } else {
                parent.put(Constants.Params.others_Image_2, "");
            }
        } else {
            parent.put(Constants.Params.others_Image_2, "");
        }

        // Same shadowing as in postRequest: submitRequest passes the field itself, so the field
        // keeps the same object.
        this.saloonRecords = saloonRecords;

        return parent.toString();

    }

    /**
     * Id for the managed date dialog. showDialog builds the dialog through onCreateDialog only on
     * the first call for an id and reuses it afterwards.
     */
    private static int DATE_DIALOG_ID = 2;

    /**
     * Opens the revisit picker at today. currentDate is split on "-" and the month is made
     * zero-based. Because the dialog is reused after its first showing, updateDate resets it to
     * today each time. On the first call, showDialog has already run onCreateDialog, so
     * datePickerDialog is not null here.
     */
    public void gotoRevisitDate(View view){
        Log.v(Constants.TAG,"Show the Date picker");
        String[] dateParts = currentDate.split("-");
        mYear = Integer.parseInt(dateParts[0]);
        mMonth =  Integer.parseInt(dateParts[1])-1; //because it starts from 0
        mDay = Integer.parseInt(dateParts[2]);
        showDialog(DATE_DIALOG_ID);
        datePickerDialog.updateDate(mYear, mMonth, mDay);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // The id is not checked, so any id passed to showDialog gets this date picker, starting at
        // mYear, mMonth and mDay and reporting to mDateSetListener.
        datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        return datePickerDialog;
    }

    /**
     * Stores today's date in currentDate. The locals shadow the fields with the same names, so the
     * dialog's mYear, mMonth and mDay are not changed here. The month is padded to two digits but
     * the day is not: day 7 gives "-7" where the picker gives "-07".
     */
    private void dateCalculation() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        this.currentDate = Integer.toString(mYear) + "-"
                + String.format(Locale.ENGLISH,"%02d", mMonth + 1) + "-"
                + mDay;
    }

    /**
     * Returns 0 when submission may go ahead and 1 after showing a message. The selfie is checked
     * before the setup photo, so at most one message is shown. Only an empty string blocks: a null
     * record or a null image passes, and the other three photos are not checked.
     */
    private int validateData(){
        int flag = 0;

        if (this.saloonRecords != null && this.saloonRecords.getImage_Inspection_Officer() != null
                && this.saloonRecords.getImage_Inspection_Officer().length() < 1) {
            showDialogBox(getResources().getString(R.string.please_add_inspection_officer_selfie));
            flag = 1;
        }else if (this.saloonRecords != null && this.saloonRecords.getImage_Outlet() != null
                && this.saloonRecords.getImage_Outlet().length() < 1) {
            showDialogBox(getResources().getString(R.string.please_add_setup_picutre));
            flag = 1;
        }

        return flag;
    }

    private void loadDataInSpanable(){
    }

    private String setFormType(SaloonRecord record){
        return "";
    }


}
