/*
 * A login screen that binds a user-name field, a password field and a button. getLogindetail takes
 * a View, the signature Android uses for layout onClick handlers. It first checks that both fields
 * are filled. When they are and no network is available, it shows a no-internet dialog. With a
 * network present, nothing further happens in this code.
 */
package com.VALLETIA.cbsl.ViewControllers;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.VALLETIA.cbsl.R;
import com.VALLETIA.cbsl.Utils.Dialogs;
import com.VALLETIA.cbsl.communication.NetworkUtil;

public class LoginScreen extends Activity {

    private EditText etUserName, etPassword;
    private Button btnLogin;
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        initializeControls();
        attachListner();
    }

    /**
     * Runs after setContentView in onCreate, which findViewById needs to find these views.
     */
    private void initializeControls() {
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
    }

    private void attachListner() {

    }


    public void getLogindetail(View view) {
        // The check is negated because isValidateForm returns true on error. For example, an empty
        // password returns true, so nothing further runs and only the field's error marker shows.
        if (!isValidateForm()) {

            if (!NetworkUtil.isNetworkAvailable(LoginScreen.this))
                Dialogs.showDialog(getResources().getString(R.string.no_internet_connect),
                        getString(R.string.app_name), LoginScreen.this, true, false, getString(R.string.ok), "", true);
        }
    }

    // Returns true when a required field is empty.
    private boolean isValidateForm() {
        // Both fields are checked rather than stopping at the first failure, so each empty field
        // gets its own error marker in one pass.
        boolean isError = false;
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            etUserName.setError(getResources().getString(R.string.please_fill));
            isError = true;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError(getResources().getString(R.string.please_fill));
            isError = true;
        }

        return isError;
    }

}
