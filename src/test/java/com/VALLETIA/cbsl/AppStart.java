package com.VALLETIA.cbsl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric against the stand-in server, on a phone with the stand-in's
 * registered device id, a location fix and a network: the manifest's launcher activity, or the
 * activity named by -Dactivity, then each activity that the app asks for, printing what each
 * screen shows. Its name matches no test pattern, so only -Dtest=AppStart runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.setUp(System.getProperty("device", Phone.DEVICE), true);
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty()
                ? Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName())
                : new Intent().setClassName(Phone.app(), "com.VALLETIA.cbsl.ViewControllers." + name);
        while (intent != null) {
            if (intent.getComponent() == null) {
                System.out.println("== The app opens " + intent.getData());
                return;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            long since = System.currentTimeMillis();
            Phone.waitFor(() -> System.currentTimeMillis() - since > 2000 && !loading());
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            AlertDialog alert = Phone.alert();
            if (alert != null) {
                System.out.println("Dialog: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
            }
            intent = shadowOf(Phone.app()).getNextStartedActivity();
        }
    }

    private static boolean loading() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView) {
            // Every row, not only those the screen has room for.
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                print(row.itemView);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
