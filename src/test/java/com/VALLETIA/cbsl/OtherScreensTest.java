/*
 * Tests the login form's checks, that the licences list opens on its layout, and the SHA-1 helper
 * against a fixed digest.
 */
package com.VALLETIA.cbsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.VALLETIA.cbsl.Utils.GenerateSHA1;
import com.VALLETIA.cbsl.ViewControllers.LicensesList;
import com.VALLETIA.cbsl.ViewControllers.LoginScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The login screen, the licences list screen and SHA-1. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void loginMarksEachEmptyFieldAndWantsANetwork() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        EditText user = login.findViewById(R.id.etUserName);
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.btnLogin).performClick();
        // Each empty field gets its own error, and no alert is shown.
        assertEquals(login.getString(R.string.please_fill), user.getError());
        assertEquals(login.getString(R.string.please_fill), password.getError());
        assertNull(Phone.alert());

        user.setText("inspector");
        password.setText("secret");
        // With both fields filled, the missing network is the check that fails, and it shows as an
        // alert titled with the app name.
        Phone.setNetwork(false);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.no_internet_connect), Phone.alertMessage());
        assertEquals(login.getString(R.string.app_name), shadowOf(Phone.alert()).getTitle());
    }

    @Test
    public void licensesListOpensOnItsLayout() {
        LicensesList list = Robolectric.buildActivity(LicensesList.class).setup().get();
        assertNotNull(list.findViewById(R.id.listView));
        assertNotNull(list.findViewById(R.id.submitBtn));
        assertNotNull(list.findViewById(R.id.unSent));
    }

    @Test
    public void sha1IsFortyLowercaseHexDigits() throws Exception {
        // The expected value is the well-known SHA-1 of "abc", written as forty lowercase hex
        // digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", GenerateSHA1.SHA1("abc"));
    }
}
