/*
 * Shows one saved picture and lets the user share it, delete it, or leave for the previous screen
 * or the menu. onCreate builds the screen in order: views, then listeners, then initData, which
 * reads the "img_path" extra into mPath and loads it with Glide. Share and delete both work on
 * mPath. Delete takes one of three routes, chosen by appUtility's version checks: a system delete
 * request answered in onActivityResult, a direct ContentResolver delete, or a confirm dialog that
 * calls deleteImage. On a successful delete, RESULT_OK is set before the activity finishes.
 */
package com.sellalin.womensareephotosuit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareScreenActivity extends BaseActivity {

    /**
     * Holds the image URI or path string from the "img_path" extra. It stays "" when no usable
     * path arrived, which makes the share button do nothing.
     */
    String mPath = "";

    private ImageButton btnDelete;
    private ImageButton btnShare;
    private ImageView imgMyPhoto;
    private ImageButton ic_img_back;
    private ImageButton ic_img_home;
    /**
     * Request code for the system delete-confirmation screen; onActivityResult only acts on a
     * result carrying this code.
     */
    public static int REQUEST_PERM_DELETE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        showBanner();
        displayIntestinal();
        // Views must be found before initAddListner attaches click handlers to them. initData runs
        // last because it fills imgMyPhoto.
        initComponent();
        initAddListner();
        initData();
    }

    @Override
    protected void initComponent() {
        ic_img_back = findViewById(R.id.ic_img_back);
        ic_img_home = findViewById(R.id.ic_img_home);
        imgMyPhoto = findViewById(R.id.imgMyPhoto);
        btnDelete = findViewById(R.id.btn_delete);
        btnShare = findViewById(R.id.btnShare);
    }

    @Override
    public void initAddListner() {
        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                finish();
            }
        });

        ic_img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MenuActivity with "showAds" set to false, then finishes this screen.
                Intent intent = new Intent(ShareScreenActivity.this, MenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("showAds", false);
                startActivity(intent);
                finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.pageCounterIncrimental();
                // Guards against an empty mPath, so no share sheet opens when no image was loaded.
                if (!TextUtils.isEmpty(mPath)) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The same parsed URI goes in as the intent data and as EXTRA_STREAM. The
                    // receiving app gets the image as a PNG stream, with the store link for this
                    // package as text.
                    share.setData(Uri.parse(mPath));
                    share.setType("image/png");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(mPath));
                    share.putExtra(Intent.EXTRA_TEXT,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(share, "Share Via"));
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("mPath", mPath);
                // Route one runs when isVersionGraterQ is true and isVersionEQUALQ is false. Route
                // two runs when isVersionEQUALQ is true, and the dialog covers every other case.
                if (appUtility.isVersionGraterQ() && !appUtility.isVersionEQUALQ()) {
                    List<Uri> uris = new ArrayList<>();
                    uris.add(Uri.parse(mPath));
                    // createDeleteRequest returns a PendingIntent for a system screen that asks
                    // the user to approve deleting the listed media URIs. The list holds only
                    // mPath.
                    PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContentResolver(), uris);
                    try {
                        // The user's answer arrives in onActivityResult under REQUEST_PERM_DELETE.
                        // The activity stays open until then.
                        startIntentSenderForResult(editPendingIntent.getIntentSender(), REQUEST_PERM_DELETE, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Toast.makeText(ShareScreenActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                } else if (appUtility.isVersionEQUALQ()) {
                    ContentResolver contentResolver = getApplication().getContentResolver();
                    // delete returns the number of rows removed, so RESULT_OK is set only when at
                    // least one row went away. The activity finishes either way.
                    if (contentResolver.delete(Uri.parse(mPath), null, null) > 0) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    // The dialog cannot be cancelled by tapping outside it, so the user must press
                    // Yes or No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShareScreenActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Delete Comfirmation?");
                    builder.setMessage("Are you sure you want to confirm to delete your pic?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            deleteImage();
                            // deleteImage reports nothing back, so success is judged by whether a
                            // file still exists at the path taken from mPath.
                            if (!new File(Uri.parse(mPath).getPath()).exists()) {
                                setResult(Activity.RESULT_OK);
                            }
                            finish();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Runs right after whichever route was taken. In the dialog route that means it
                // runs before the user answers, because show does not block.
                session.pageCounterIncrimental();
            }
        });
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A non-empty path is kept and displayed. An empty one leaves mPath as "" and shows an
            // alert built from string resources.
            if (!extras.getString("img_path").equals("")) {
                mPath = extras.getString("img_path");
                Log.e("PATH 2", mPath);
                Glide.with(this).load(mPath).into(imgMyPhoto);
            } else {
                appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
            }
        }
    }

    /**
     * Tries three deletes in turn: the path as given, then its canonical form, then a same-named
     * file in the app's private files directory. The media index is then updated for the path.
     */
    public void deleteImage() {
        File fdelete = new File(Uri.parse(mPath).getPath());
        if (!fdelete.delete()) {
            boolean returnValue = false;
            try {
                returnValue = fdelete.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!returnValue) {
                // deleteFile only takes a file name, so this can only remove a file with that name
                // in the app's private files directory. Its result is not checked.
                getApplicationContext().deleteFile(fdelete.getName());
            }
        }
        // The scan runs whether or not any delete succeeded.
        callBroadCast(fdelete.getAbsolutePath());
    }

    /**
     * Scans the deleted file's path, so the media index drops it. The callback only logs.
     */
    public void callBroadCast(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("ExternalStorage", "Scanned " + path + ":");
                        Log.e("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. A cancelled request leaves the activity
        // open with no result set.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PERM_DELETE) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
