/*
 * Tests the app's launch: each test resolves the launcher activity from the manifest and starts
 * it. That activity checks the installed version name against the store page, then either opens
 * the listing or asks for an update. Editing the package's versionName makes the two versions
 * differ, and Phone.serversReachable(false) makes every HTTPS call fail.
 */
package com.VALLETIA.cbsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.VALLETIA.cbsl.Utils.ApplicationState;
import com.VALLETIA.cbsl.ViewControllers.MainListingScreen;
import com.VALLETIA.cbsl.ViewControllers.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start and its update check against the store page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        Phone.setUp(Phone.DEVICE, true);
    }

    /**
     * Starts the activity named by the package's launch intent, the same way the system would on a
     * tap of the app icon.
     */
    private Activity launch() throws Exception {
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
    }

    @Test
    public void launcherLoadsFontsAndOpensTheListingWhenTheStoreHasThisVersion() throws Exception {
        Activity launcher = launch();
        assertTrue(launcher instanceof SplashScreen);
        assertNotNull(ApplicationState.Fonts.HelveticaNeueCondensedBold);
        assertNotNull(ApplicationState.Fonts.Lato_Lig);
        // The splash screen finishes on its own once its check is done, and the listing is the
        // next activity started.
        assertTrue(Phone.waitFor(launcher::isFinishing));
        assertEquals(MainListingScreen.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherVersionOnTheStoreAsksForTheUpdate() throws Exception {
        // 0.9 differs from the version on the store page, so the splash screen asks for the
        // update.
        shadowOf(Phone.app().getPackageManager()).getInternalMutablePackageInfo(Phone.app().getPackageName()).versionName = "0.9";
        Activity launcher = launch();
        assertTrue(Phone.waitFor(() -> Phone.alert() != null));
        assertEquals("Sync before start application", Phone.alertMessage());
        Phone.alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button closes the splash screen and opens the app's store page in its place.
        assertTrue(Phone.waitFor(launcher::isFinishing));
        Intent store = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.VALLETIA.cbsl", store.getDataString());
    }

    @Test
    public void anUnreachableStoreOpensTheListing() throws Exception {
        shadowOf(Phone.app().getPackageManager()).getInternalMutablePackageInfo(Phone.app().getPackageName()).versionName = "0.9";
        // Failing HTTPS means the version check can't complete, and launch then goes on to the
        // listing in spite of 0.9.
        Phone.serversReachable(false);
        try {
            Activity launcher = launch();
            assertTrue(Phone.waitFor(launcher::isFinishing));
            assertEquals(MainListingScreen.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The socket factory is a JVM-wide default, so it is restored even when an assertion
            // fails.
            Phone.serversReachable(true);
        }
    }
}
