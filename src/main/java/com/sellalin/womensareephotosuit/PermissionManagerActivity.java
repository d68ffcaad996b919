/*
 * Startup screen that checks connectivity, obtains camera and storage permissions, then fetches ad
 * settings and template data before opening the menu. When the device is offline, a dialog is
 * shown whose OK button closes the screen, but setup continues meanwhile. After permissions are
 * granted, LoadAdsTask fetches and stores the ads JSON, then starts LoadTemplateTask. That task
 * stores the template and sticker JSON when the response is non-empty and then calls movetoMenu. A
 * denial asks again, and a denial by the system opens the app's settings page.
 */
package com.sellalin.womensareephotosuit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.sellalin.womensareephotosuit.helper.IntenetStatusHelper;
import com.sellalin.womensareephotosuit.helper.PermissionHelper;
import com.sellalin.womensareephotosuit.utility.AppUtility;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.sellalin.womensareephotosuit.utility.JSONParser;

import org.json.JSONObject;

public class PermissionManagerActivity extends BaseActivity {
    Handler handler;
    JSONParser serverHandler;
    AppUtility appUtility;
    PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_manager_activity);
        if(!IntenetStatusHelper.getInstance(this).isOnline()){

            try{
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("No Internet Connection");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Starts the interstitial load. On the first call, ifAdsShow records the start time of the
        // ad interval and returns false.
        session.setIntrestialAds();
        session.ifAdsShow();
        // Must come before the version check below, because appUtility is created in
        // initComponent.
        initComponent();
        initAddListner();
        // Above Q, the storage permission requested is READ_EXTERNAL_STORAGE; otherwise it is
        // WRITE_EXTERNAL_STORAGE.
        if(appUtility.isVersionGraterQ()) {
            permissionHelper = new PermissionHelper(PermissionManagerActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.ALL_PERMISSION);
        }else{
            permissionHelper = new PermissionHelper(PermissionManagerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, Constant.ALL_PERMISSION);
        }
        takePermission();
    }
    @Override
    protected void initComponent() {
        handler = new Handler();
        serverHandler = new JSONParser();
        appUtility = new AppUtility(this);
    }
    @Override
    public void initAddListner() {

    }
    public void doGetAdsData(){
        // When there is no connection, neither task is started, so the chain that ends in
        // movetoMenu does not begin.
        if(appUtility.isConnectingToInternet()) {
            new LoadAdsTask().execute();
        }
    }
    public void movetoMenu(){
        // Passes showAds=true to the menu, and finish drops this screen from the back stack.
        session.ifAdsShow();
        Intent splashIntent = new Intent(PermissionManagerActivity.this, MenuActivity.class);
        splashIntent.putExtra("showAds",true);
        startActivity(splashIntent);
        finish();
    }
    public class LoadAdsTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // A null response yields an empty string, and that empty string is still stored as the
            // ads JSON in onPostExecute.
            String outputString = "";
            // The server URL carries this app's package name as the package_name query parameter.
            String api=Constant.ADS_API+"?package_name="+getApplicationContext().getPackageName();
            JSONObject objResonse = serverHandler.doCallApiForData(api);
            if (objResonse != null) {
                outputString = objResonse.toString();

            }
            return outputString;
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            Log.e("APP DATA", jsonData + "");
            appUtility.setAdsJson(jsonData);
            // The template task starts only after the ads result is stored, so the two requests
            // run one after the other.
            new LoadTemplateTask().execute();
        }
    }
    public class LoadTemplateTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {


            String outputString = "";
            String api=Constant.APP_TEMPLATE_API+getApplicationContext().getPackageName()+Constant.IMAGE_SET_NAME;
            JSONObject objResonse = serverHandler.doCallApiForData(api);
            if (objResonse != null) {
                outputString = objResonse.toString();
                Log.i("suitData","---------"+outputString);
            }
            return outputString;
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);

            // An empty result means the fetch failed, and the previously stored template and
            // sticker data are left untouched. On success, the same JSON is stored under both.
            if(!jsonData.equals("")){
                appUtility.setTemplateJson(jsonData);
                appUtility.setStickerJson(jsonData);
            }
            // The menu opens whether or not template data arrived.
            movetoMenu();

        }
    }

    public void takePermission() {
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d("Permission", "onPermissionGranted() called");
                doGetAdsData();

            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {

            }

            @Override
            public void onPermissionDenied() {
                // Each ordinary denial re-requests, so the prompt repeats until the user grants or
                // the system denies.
                takePermission();
            }

            @Override
            public void onPermissionDeniedBySystem() {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // On return from settings, onActivityResult only calls super, so permissions are
                // not checked again here.
                startActivityForResult(intent, Constant.CAMERA_PERMISSION);

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper != null) {
            // Hands the results to the helper, which triggers the callbacks registered in
            // takePermission.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

}
