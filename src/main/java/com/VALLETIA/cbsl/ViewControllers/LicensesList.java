/*
 * An activity that inflates the listing layout and looks up a list view, a submit button and an
 * unsent-count label. It also provides a progress dialog and an alert dialog. Both progress
 * methods post their work through runOnUiThread, so worker threads can call them. The alert's OK
 * button closes the screen unless the caller marks the work as completed.
 */
package com.VALLETIA.cbsl.ViewControllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.VALLETIA.cbsl.Model.License;
import com.VALLETIA.cbsl.Model.SaloonRecord;
import com.VALLETIA.cbsl.R;

public class LicensesList extends Activity {

    private ListView listView;
    private TextView unSent;
    private Button submitBtn;
    private License license;
    private SaloonRecord saloonRecord;
    private String serverResponse;
    private String IMEI = "";
    private ProgressDialog pDialogTh = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listing);

        featchUI();
    }


    /**
     * Must run after setContentView, because findViewById searches the layout inflated there and
     * returns null before it.
     */
    private void featchUI(){
        listView = (ListView) findViewById(R.id.listView);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        unSent = (TextView) findViewById(R.id.unSent);
    }

    /**
     * Each call builds a new dialog and overwrites pDialogTh, so hideLoading only reaches the most
     * recent one. setCancelable(false) stops the back key from dismissing it while work is
     * running.
     */
    public void showLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pDialogTh = ProgressDialog.show(LicensesList.this, "", "Loading...", true, true);
                pDialogTh.setCancelable(false);
                if (!pDialogTh.isShowing()) {
                    pDialogTh.show();
                }
            }
        });
    }

    /**
     * Expects showLoading to have run first, since pDialogTh starts as null.
     */
    public void hideLoading() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pDialogTh.isShowing()) {
                    pDialogTh.cancel();
                }
            }
        });
    }

    /**
     * The builder is made from this activity. With completed false, pressing OK finishes the
     * activity; with true, OK only closes the dialog. Builder.show touches views, so call this on
     * the UI thread.
     */
    private void dialogBoxInUIthread(String title, String message, Context context, final boolean completed) {
        AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!completed) {
                    finish();
                }
            }
        });

        alertDialogBuilder.show();
    }
}
