/*
 * Tests how the launcher screen behaves at start-up: its permission answers, the offline dialog,
 * and the fetching of app list and templates before the menu opens. Each test calls Device.setUp,
 * builds PermissionManagerActivity directly through start, and then answers the permission request
 * that screen started. answer passes the camera and storage results in the same order as
 * PERMISSIONS.
 */
package com.sellalin.womensareephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The names sent back with answer, in the order its two results follow.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    PermissionManagerActivity launcher;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    private void start() {
        launcher = Robolectric.buildActivity(PermissionManagerActivity.class).setup().get();
    }

    private void answer(int camera, int storage) {
        Device.answerPermissions(launcher, PERMISSIONS, camera, storage);
    }

    @Test
    public void grantedPermissionsFetchAdsAndTemplatesThenOpenMenu() throws Exception {
        start();
        // Grants them in the shadow as well, so later permission checks agree with the granted
        // answer.
        shadowOf(launcher.getApplication()).grantPermissions(PERMISSIONS);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        Device.waitFor(() -> launcher.isFinishing());
        MenuActivity menu = (MenuActivity) Device.next(launcher);
        // Once the menu opens, the stored app list holds three entries, the template holds two
        // suits, and the sticker set is stored as the very same document as the template.
        assertEquals(3, new JSONObject(menu.appUtility.getAdsJson()).getJSONArray("data").length());
        JSONObject template = new JSONObject(menu.appUtility.getTemplateJson());
        assertEquals(2, template.getJSONArray("suitsList").length());
        assertEquals(template.toString(), menu.appUtility.getStickerJson());
    }

    @Test
    public void offlineShowsNoInternetDialogWhoseOkCloses() {
        // No active network before the launcher is created, so it finds itself offline from the
        // start.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> launcher.isFinishing());
    }

    @Test
    public void deniedPermissionIsAskedAgain() {
        start();
        // A rationale flag for the camera marks the denial as not final, so the launcher asks
        // again instead of sending the user to settings.
        shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void permissionDeniedForGoodOpensAppSettings() {
        start();
        // Both denied with no rationale flag set counts as a final refusal, so the launcher opens
        // this package's details page in the system settings.
        answer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.sellalin.womensareephotosuit", settings.getDataString());
    }
}
