/*
 * The main list screen for salon license records, read from a local cache table and parsed from
 * stored JSON. On startup it shows the cache; if the cache is empty and the device is online, it
 * downloads records from a SOAP service keyed by the device IMEI and replaces the cache with them.
 * saloonRecord holds the full list and filteredSaloonRecord the current search matches;
 * onViewClick maps a tapped row back to the full list. Unsent inspection records are uploaded one
 * by one, only when a location fix exists. Network calls run on plain threads and post UI changes
 * through runOnUiThread.
 */
package com.VALLETIA.cbsl.ViewControllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.VALLETIA.cbsl.Adapters.MainListAdapter;
import com.VALLETIA.cbsl.CustomLibraries.DateAndTimeHelper;
import com.VALLETIA.cbsl.CustomLibraries.Network;
import com.VALLETIA.cbsl.Database.DataSourceOperations;
import com.VALLETIA.cbsl.Model.DbRecord;
import com.VALLETIA.cbsl.Model.SaloonRecord;
import com.VALLETIA.cbsl.Model.UpdateResponse;
import com.VALLETIA.cbsl.R;
import com.VALLETIA.cbsl.Static.Constants;
import com.VALLETIA.cbsl.Static.Globals;
import com.VALLETIA.cbsl.Utils.Utils;
import com.VALLETIA.cbsl.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Implements OnViewClickListener so the adapter can report row taps back to onViewClick.
 */
public class MainListingScreen extends BaseActivity implements MainListAdapter.OnViewClickListener {
    MainListAdapter mainListAdapter;
    /**
     * The full list shown without a search. It is replaced whenever the cache is reread, and both
     * filter and onViewClick read from it.
     */
    private ArrayList<SaloonRecord> saloonRecord;
    /**
     * Holds the matches of the last search. The same list object is cleared, refilled and passed
     * to the adapter.
     */
    private ArrayList<SaloonRecord> filteredSaloonRecord;

    RecyclerView rvMainContent;
    RelativeLayout rlSyncBtn, unSentRL;
    private TextView tvUnsent, tvTotalCount;
    private String currentDate;
    private UpdateResponse updateResponse;
    private Activity activity;
    EditText etsearch;

    /**
     * Both lists start empty, so filter and onViewClick never meet a null list before the first
     * load.
     */
    public MainListingScreen() {
        super();
        saloonRecord = new ArrayList<>();
        filteredSaloonRecord = new ArrayList<>();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.main_listing_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        etsearch = (EditText) findViewById(R.id.etsearch);
        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches call filter. An empty string is contained in every string, so
                // clearing the search box matches every record and restores the full list.
                if (s.toString().length() > 0) {
                    filter(s.toString());
                } else {
                    filter(s.toString());
                }
            }
        });
        rvMainContent = (RecyclerView) findViewById(R.id.rvMainContent);
        rvMainContent.setNestedScrollingEnabled(false);
        rvMainContent.setLayoutManager(new LinearLayoutManager(this));
        tvUnsent = (TextView) findViewById(R.id.unSent);
        unSentRL = (RelativeLayout) findViewById(R.id.unsentRL);
        rlSyncBtn = (RelativeLayout) findViewById(R.id.rlSyncBtn);
        tvTotalCount = (TextView) findViewById(R.id.tvTotalCount);

        Utils.animateBounceFromTop(rlSyncBtn, 500, 500);
        Utils.animateBounceFromTop(unSentRL, 500, 500);

        myInit();
        // The cache decides the first view. Records found are shown at once; an empty cache
        // triggers a download, with forDB true so the response is stored.
        saloonRecord = loadRecordsfromCasha();

        if (saloonRecord.size() == 0) {
            if (Network.getInstance().isInternetConnected(MainListingScreen.this)) {
                getLicenceInfo(Constants.IMEI, "", true);
            } else
                dialogBoxInUIthread(getResources().getString(R.string.alert),
                        getResources().getString(R.string.no_internet_connection), MainListingScreen.this, true);
        } else {
            loadLicenseInList(saloonRecord);
        }
    }


    /**
     * A case-sensitive substring match on address or registration id. For example, "12" matches id
     * "A123" and address "Street 12". Matches are collected in temp and copied into
     * filteredSaloonRecord, so the list object the adapter holds stays the same. Before any
     * adapter exists, only the list is updated.
     */
    private void filter(String text) {
        ArrayList<SaloonRecord> temp = new ArrayList();
        for (SaloonRecord licenses : saloonRecord) {
            if (licenses.getShop_Address().contains(text) || licenses.getRegistration_ID().contains(text)) {
                temp.add(licenses);
            }
        }
        filteredSaloonRecord.clear();
        filteredSaloonRecord.addAll(temp);
        if (mainListAdapter != null)
            mainListAdapter.setfilter(filteredSaloonRecord);
    }


    /**
     * Saves the IMEI as a string in Constants.IMEI for later requests, creates the database helper
     * and shows the current unsent count. saloonRecord is reset here, and the caller overwrites it
     * right after.
     */
    private void myInit() {
        Constants.IMEI = "" + Network.getInstance().getIMEI(this);
        activity = this;
        DbOperationOnDS = new DataSourceOperations(this);
        tvUnsent.setText("" + getUnsentRec());
        saloonRecord = new ArrayList<>();
        dateCalculation();
    }


    /**
     * The database is opened and closed around the single count query. The result is written as
     * plain digits into tvUnsent, which casheRecords and gotoSyncRecords_ later parse with
     * Integer.parseInt, so that label must hold only an integer.
     */
    private int getUnsentRec() {
        DbOperationOnDS.open();
        int countUnsent = DbOperationOnDS.getCountOfUnsent();
        DbOperationOnDS.close();
        return countUnsent;
    }


    /**
     * Calendar.MONTH is zero-based, hence the +1 and the two-digit padding. The day is not padded,
     * so month index 2 and day 5 produce "-03-5" after the year.
     */
    private void dateCalculation() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        currentDate = Integer.toString(calendar.get(Calendar.YEAR)) + "-" + String.format("%02d", month + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void checkUnsentRec() {
        tvUnsent.setText("" + getUnsentRec());
    }


    /**
     * Counts the cache first, then reads every row and parses the JSON into records. An empty
     * cache, an empty read or a JSONException all produce a new empty list.
     */
    private ArrayList<SaloonRecord> loadRecordsfromCasha() {
        try {
            if (getRecCountOfCasheData() > 0) {
                ArrayList<DbRecord> records = readAllFromCasheData();
                if (records.size() > 0) {
                    return Network.getInstance().parseJSONForLicenseRecDetail(records);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<SaloonRecord>();
    }


    private int getRecCountOfCasheData() {
        DbOperationOnDS.open();
        int recCount = DbOperationOnDS.getCountOfCasheData();
        DbOperationOnDS.close();
        return recCount;
    }

    private ArrayList<DbRecord> readAllFromCasheData() throws JSONException {
        DbOperationOnDS.open();
        ArrayList<DbRecord> chResData = DbOperationOnDS.getAllCasheRecords();
        DbOperationOnDS.close();
        return chResData;
    }

    /**
     * A new adapter is built on each call over the given list, so any earlier search result stops
     * showing. The total label uses the size of that list.
     */
    private void loadLicenseInList(ArrayList<SaloonRecord> list) {
        tvTotalCount.setText(getResources().getString(R.string.total_count) + String.valueOf(list.size()));
        mainListAdapter = new MainListAdapter(this, list, this);
        rvMainContent.setAdapter(mainListAdapter);
    }

    @Override
    public void onViewClick(View view, int position) {

        Intent intent = new Intent(this, DetailListingScreen.class);
        // With search text, position indexes filteredSaloonRecord. The record in saloonRecord that
        // shares both its registration id and its address is sent.
        if (etsearch.length() > 0) {
            for (int i = 0; i < filteredSaloonRecord.size(); i++) {
                for (int j = 0; j < saloonRecord.size(); j++) {
                    if (filteredSaloonRecord.get(position).getRegistration_ID().equals(saloonRecord.get(j).getRegistration_ID())
                            && filteredSaloonRecord.get(position).getShop_Address().equals(saloonRecord.get(j).getShop_Address())) {
                        // putExtra replaces the value under the same key. When several records
                        // share id and address, the last one in saloonRecord is sent; when none
                        // match, no record is attached.
                        intent.putExtra(Globals.Arguments.ARG_RECORD, saloonRecord.get(j));
                    }

                }
            }
        } else {
            // With no search text the adapter shows the full list, so the position indexes
            // saloonRecord directly.
            intent.putExtra(Globals.Arguments.ARG_RECORD, saloonRecord.get(position));
        }
        startActivity(intent);
        // Called after startActivity so the slide-in animation applies to this transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Sends imei and id as User_IMEI and ID_T. The blocking SOAP call runs on a new thread,
     * because Android does not allow network calls on the main thread. With forDB false, a
     * successful reply only stores the UserID, and the list and cache stay as they are.
     */
    private void getLicenceInfo(final String imei, final String id, final Boolean forDB) {


        Thread licenceThread = new Thread() {
            @Override
            public void run() {

                showLoading();

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("User_IMEI", imei);
                hashMap.put("ID_T", id);
                final String serverResponse = Network.getInstance().KSOAP2Service("https://inspection.example/src/Service.asmx", Constants.GET_CBSL_DETAIL,
                        Constants.NAME_SPACE, Constants.NAME_SPACE + Constants.GET_CBSL_DETAIL, hashMap);

                // The result is handled on the UI thread, because it updates views and shows
                // dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (serverResponse != null) {
                            // The outcomes, in order: a null reply shows no_data_found; a false
                            // ResultStatus shows the server's message plus the IMEI to register; a
                            // Record read as the text "null" empties the cache and shows
                            // no_record_found; otherwise the UserID is saved when present and the
                            // records are stored.
                            if (Utils.getStatusFromJSON(serverResponse, "ResultStatus")) {

                                if (!Utils.readJSONByKey(serverResponse, "Record").equals("null")) {

                                    if (!Utils.readJSONByKey(serverResponse, "UserID").equals("null")) {
                                        Utils.storingInPreferences(Utils.readJSONByKey(serverResponse, "UserID"));
                                    }

                                    // The cache is replaced as a whole: the response parsed, the cache
                                    // flushed, refilled, then read back so the list shows exactly what
                                    // was stored.
                                    if (forDB) {
                                        try {
                                            ArrayList<String> records = Network.getInstance().getJSONForDetail(serverResponse);
                                            flushOutCasheData();
                                            storeInCasheData(records);
                                            saloonRecord = loadRecordsfromCasha();
                                            loadLicenseInList(saloonRecord);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }


                                } else {
                                    // The cache is emptied so that an empty server result leaves
                                    // no old records behind in storage.
                                    flushOutCasheData();
                                    dialogBoxInUIthread(getResources().getString(R.string.alert),
                                            getResources().getString(R.string.no_record_found), MainListingScreen.this, true);
                                }

                            } else {
                                dialogBoxInUIthread(getResources().getString(R.string.alert),
                                        Utils.getMsgFromJSON(serverResponse) + " (Register this id - " + imei + ")", MainListingScreen.this, true);
                            }

                        } else {
                            dialogBoxInUIthread(getResources().getString(R.string.alert),
                                    getResources().getString(R.string.no_data_found), MainListingScreen.this, true);
                        }


                    }
                });

                hideLoading();

            }

        };

        licenceThread.start();
    }


    /**
     * Deletes only when the table has rows. It returns false both for an already empty table and
     * for a failed delete, and the callers do not use the result.
     */
    private Boolean flushOutCasheData() {
        Boolean response = false;
        DbOperationOnDS.open();
        if (DbOperationOnDS.getCountOfCasheData() > 0) {
            response = DbOperationOnDS.deleteAllFromCasheData();
        }
        DbOperationOnDS.close();
        Log.v(Constants.TAG, "All Records Deleted = " + response);
        return response;
    }

    /**
     * All the JSON strings are written within one open/close of the database.
     */
    private void storeInCasheData(ArrayList<String> jsonStringData) throws JSONException {

        DbOperationOnDS.open();
        DbOperationOnDS.saveInCasheData(jsonStringData, 0);
        DbOperationOnDS.close();
    }

    /**
     * A click handler. When online and any records are unsent, it uploads them first with
     * updateReq true instead of downloading; a fresh download happens only when the unsent count
     * is zero. Offline, it shows a dialog and does nothing else.
     */
    public void casheRecords(View view) {

        boolean updateReq = false;

        if (Network.getInstance().isInternetConnected(MainListingScreen.this)) {
            updateReq = true;
            if (Integer.parseInt(tvUnsent.getText().toString()) > 0) {
                gotoSyncRecords_(updateReq);
            } else {
                getLicenceInfo(Constants.IMEI, "", true);

            }
        } else {
            showDialogBox(getString(R.string.no_internet_connection));
        }
    }


    /**
     * A click handler for upload only. updateReq false means no update_again toast is shown.
     */
    public void gotoSyncRecords(View view) {
        boolean updateReq = false;
        gotoSyncRecords_(updateReq);
    }


    private void gotoSyncRecords_(boolean updateReq) {
        // The count is refreshed from the database first, so the parse below reads the current
        // value. With zero unsent records, the method does nothing.
        checkUnsentRec();

        if (Integer.parseInt(tvUnsent.getText().toString()) > 0) {

            if (Network.getInstance().isInternetConnected(MainListingScreen.this)) {

                DbOperationOnDS.open();
                ArrayList<DbRecord> unsaveData = DbOperationOnDS.getAllRecOfUnsent();
                DbOperationOnDS.close();
                Log.v(Constants.TAG, "Total unsaved Records = " + unsaveData.size());

                // postRequest sends this screen's location, so without a fix nothing is sent.
                if (myLocation != null) {
                    syncDataOnLive(unsaveData, updateReq);
                } else {
                    // Without a fix, it requests cellular and GPS locations and shows a message.
                    // Nothing is sent on this call, so the user has to start the sync again once a
                    // location exists.
                    getCellulerNetworkLoc();
                    getGPSLocation();
                    showDialogBox(getResources().getString(R.string.gps_location_mas));
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A single thread sends the records in sequence, each with a blocking SOAP call. Each reply is
     * handled in its own UI runnable, and each record is rebuilt from its stored JSON before
     * sending.
     */
    private void syncDataOnLive(final ArrayList<DbRecord> unsaveData, final boolean updateReq) {
        Thread syncThread = new Thread() {
            @Override
            public void run() {

                showLoading();

                for (final DbRecord dbRecord : unsaveData) {


                    final SaloonRecord jsonToDBRec = Network.getInstance().parseJSONForLicenseRecDetail(dbRecord.getJson());

                    // Runs on the worker thread and reads myLocation at the moment of sending.
                    HashMap<String, String> hashMap = postRequest(jsonToDBRec);
                    final String serverResponse = Network.getInstance().KSOAP2Service("https://inspection.example/src/Service.asmx", Constants.POST_CBSL_SAVE_DETAIL,
                            Constants.NAME_SPACE, Constants.NAME_SPACE + Constants.POST_CBSL_SAVE_DETAIL, hashMap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A record whose reply is null or reports failure is kept in the
                            // unsent table and goes out again on the next sync.
                            if (serverResponse != null && Network.getInstance().parseJSONForUpdateRequest(serverResponse).isStatus()) {

                                // A record leaves the unsent table only when the server saved it.
                                // The delete is keyed by registration id.
                                if (deleteRecByID(String.valueOf(jsonToDBRec.getRegistration_ID()))) {
                                    checkUnsentRec();
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.rec_not_deleted_from_sunsent), Toast.LENGTH_SHORT).show();
                                }

                            }


                            // Every non-null reply, success or failure, replaces updateResponse,
                            // so it ends up holding the reply to the last record handled.
                            if (serverResponse != null) {
                                updateResponse = Network.getInstance().parseJSONForUpdateRequest(serverResponse);

                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.issue_synching_data) + jsonToDBRec.getRegistration_ID(), Toast.LENGTH_SHORT).show();
                            }

                            // With updateReq true, set by casheRecords, this toast appears once
                            // for each record processed.
                            if (updateReq) {
                                Toast.makeText(getApplicationContext(), MainListingScreen.this.getString(R.string.update_again), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                hideLoading();

            }
        };
        syncThread.start();
    }

    /**
     * Returns the database's result. A false result leads syncDataOnLive to show a toast and skip
     * the count refresh.
     */
    private Boolean deleteRecByID(String recID) {
        Boolean response = false;
        DbOperationOnDS.open();
        response = DbOperationOnDS.deleteUnSaveRec(recID);
        DbOperationOnDS.close();
        return response;
    }

    /**
     * Builds the SOAP parameters from one record: identity fields, the checklist values as
     * strings, the current location and timestamps, and five image fields. The caller must ensure
     * myLocation is not null, as gotoSyncRecords_ does before syncing.
     */
    public HashMap<String, String> postRequest(SaloonRecord jsonToDBRec) {
        Calendar calendar = Calendar.getInstance();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constants.Params.ID_T, String.valueOf(jsonToDBRec.getRegistration_ID()));
        hashMap.put(Constants.Params.Shop_Address, jsonToDBRec.getShop_Address());
        hashMap.put(Constants.Params.Owner_Name, jsonToDBRec.getOwner_Name());
        hashMap.put(Constants.Params.Owner_CNIC, jsonToDBRec.getOwner_CNIC());
        hashMap.put(Constants.Params.Owner_Ph1, jsonToDBRec.getOwner_Ph1());

        hashMap.put(Constants.Params.owner_address, jsonToDBRec.getOwner_P_Address());

        hashMap.put(Constants.Params.Neat_Cleanliness, String.valueOf(jsonToDBRec.getNeat_Cleanliness()));
        hashMap.put(Constants.Params.New_Blades, String.valueOf(jsonToDBRec.getNew_Blades()));
        hashMap.put(Constants.Params.Instruments, String.valueOf(jsonToDBRec.getInstruments()));
        hashMap.put(Constants.Params.Chlorine_Bleach, String.valueOf(jsonToDBRec.getChlorine_Bleach()));
        hashMap.put(Constants.Params.Strelizer_UV_Light, String.valueOf(jsonToDBRec.getStrelizer_UV_Light()));
        hashMap.put(Constants.Params.Shop_Branding, String.valueOf(jsonToDBRec.getShop_Branding()));
        hashMap.put(Constants.Params.Sharp_Container, String.valueOf(jsonToDBRec.getSharp_Container()));
        hashMap.put(Constants.Params.Running_Water, String.valueOf(jsonToDBRec.getRunning_Water()));
        hashMap.put(Constants.Params.Soap_Hand_Sanitizer, String.valueOf(jsonToDBRec.getSoap_Hand_Sanitizer()));
        hashMap.put(Constants.Params.Screening, String.valueOf(jsonToDBRec.getScreening()));
        hashMap.put(Constants.Params.Vaccination, String.valueOf(jsonToDBRec.getVaccination()));
        hashMap.put(Constants.Params.IECMaterial, String.valueOf(jsonToDBRec.getIEC_Material()));
        hashMap.put(Constants.Params.BladesBeingUsed, String.valueOf(jsonToDBRec.getBlades_Being_Used()));
        hashMap.put(Constants.Params.UVLight, String.valueOf(jsonToDBRec.getUV_Light()));
        hashMap.put(Constants.Params.License, String.valueOf(jsonToDBRec.getLicense()));
        hashMap.put(Constants.Params.VaccinationCard, String.valueOf(jsonToDBRec.getVaccination_Card()));

        hashMap.put(Constants.Params.LATITUDE, "" + myLocation.getLatitude());
        hashMap.put(Constants.Params.LONGITUDE, "" + myLocation.getLongitude());
        // Both timestamps come from the same calendar instant, so created and modified are equal.
        // Dividing by 1000 turns milliseconds into whole seconds, for example 5999 ms becomes 5.
        hashMap.put(Constants.Params.DATE_MODIFY, "" + DateAndTimeHelper.getInstance().formattedDateTime(calendar.getTimeInMillis() / 1000));
        hashMap.put(Constants.Params.DATE_CREATED, "" + DateAndTimeHelper.getInstance().formattedDateTime(calendar.getTimeInMillis() / 1000));

        // Images of 60 characters or less are sent as empty
        if (jsonToDBRec.getImage_Outlet() != null) {
            hashMap.put(Constants.Params.outlet_image, jsonToDBRec.getImage_Outlet().length() > 60 ? jsonToDBRec.getImage_Outlet() : "");
        } else
            hashMap.put(Constants.Params.outlet_image, "");
        if (jsonToDBRec.getImage_Inspection_Officer() != null) {
            hashMap.put(Constants.Params.inspection_officer_image, jsonToDBRec.getImage_Inspection_Officer().length() > 60 ? jsonToDBRec.getImage_Inspection_Officer() : "");
        } else
            hashMap.put(Constants.Params.inspection_officer_image, "");
        if (jsonToDBRec.getImage_Disposable() != null) {
            hashMap.put(Constants.Params.disposable, jsonToDBRec.getImage_Disposable().length() > 60 ? jsonToDBRec.getImage_Disposable() : "");
        } else
            hashMap.put(Constants.Params.disposable, "");
        if (jsonToDBRec.getOther_Image_1() != null) {
            hashMap.put(Constants.Params.others_Image_1, jsonToDBRec.getOther_Image_1().length() > 60 ? jsonToDBRec.getOther_Image_1() : "");
        } else
            hashMap.put(Constants.Params.others_Image_1, "");
        if (jsonToDBRec.getOther_Image_2() != null) {
            hashMap.put(Constants.Params.others_Image_2, jsonToDBRec.getOther_Image_2().length() > 60 ? jsonToDBRec.getOther_Image_2() : "");
        } else
            hashMap.put(Constants.Params.others_Image_2, "");

        return hashMap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (etsearch != null) {
            // Clearing the text fires afterTextChanged, which filters with an empty string and
            // matches every record.
            etsearch.setText("");
        }
        saloonRecord = loadRecordsfromCasha();
        loadLicenseInList(saloonRecord);

        tvUnsent.setText("" + getUnsentRec());

        runLayoutAnimation(rvMainContent);
    }

    /**
     * onResume calls loadLicenseInList just before this, so getAdapter returns an adapter.
     * notifyDataSetChanged rebinds the rows so the scheduled layout animation plays over them.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {

        final Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_right);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
