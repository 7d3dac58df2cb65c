/*
 * Drives MainActivity through Robolectric to check its start-up: the splash view ends hidden and
 * the search controls and web view exist, denying storage closes the app, remove-ads opens the
 * paid app's store page, and with no network a dialog's OK closes the app.
 */
package com.obsaro.logics.pdfdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obsaro.logics.pdfdownloader.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainScreenAndClosesWhenStorageStaysDenied() {
        // setup() runs the activity through create, start and resume, so the splash view must
        // already be GONE by the end of launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.spash_screen).getVisibility());
        assertNotNull(activity.findViewById(R.id.search_tv));
        assertNotNull(activity.findViewById(R.id.search_btn));
        assertNotNull(activity.findViewById(R.id.fileTypes));
        assertNotNull(activity.findViewById(R.id.webView));

        // The permission request is made during launch with code 200; answering that code with a
        // denial in both result slots must make the activity finish.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        activity.onRequestPermissionsResult(200, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsOpensPaidAppInStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.remove_ads).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected link is built from the package_paid_app string resource, so changing that
        // resource changes this URI too.
        assertEquals("market://details?id=" + activity.getString(R.string.package_paid_app),
                store.getDataString());
    }

    @Test
    public void offlineDialogOkClosesApp() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is what the app treats as offline; it is set before the activity
        // is built because the check runs during launch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_internet_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog button reaches its listener through a posted message, so the main looper
        // must run before finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
