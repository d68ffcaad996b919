/*
 * Shows the saved photos in a three-column staggered grid, opens a tapped photo in the share
 * screen, and deletes the photos the user has checked. On create, the presenter is asked to load
 * the files and reports back through showPhotoList, which fills the adapter; the progress dialog
 * closes after the grid's first layout. onCheckCallback stores the checked list and reveals the
 * delete button, whose yes/no dialog leads to OkClicked. OkClicked picks a deletion path by
 * platform version: a system confirmation request that finishes in onActivityResult, a content
 * resolver delete, or a direct file delete.
 */
package com.sellalin.womensareephotosuit;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sellalin.womensareephotosuit.adapter.ViewFilesAdapter;
import com.sellalin.womensareephotosuit.model.SavedFiles;
import com.sellalin.womensareephotosuit.utility.AlertClickCallback;
import com.sellalin.womensareephotosuit.utility.CustomDialogs;
import com.sellalin.womensareephotosuit.viewPhoto.FileListContract;
import com.sellalin.womensareephotosuit.viewPhoto.FileListPresenter;
import com.sellalin.womensareephotosuit.viewPhoto.SimulateFileClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MySavedPhotoActivity extends BaseActivity implements FileListContract.View, ViewFilesAdapter.SavedFileAdapterCallback, AlertClickCallback {

    private RecyclerView recyclerView;
    CustomDialogs customDialogs;
    ViewFilesAdapter viewFilesAdapter;
    private FileListContract.Presenter presenter;
    /**
     * The list last handed to onCheckCallback, kept as the same reference. OkClicked and
     * onActivityResult remove checked entries from it in place and then notify the adapter, so the
     * grid reflects those removals only when this is the adapter's own list.
     */
    List<SavedFiles> savedFilesList;
    private ImageButton icImgBack,btnDelete;
    /**
     * Request code for the system delete confirmation, matched in onActivityResult to tell that
     * result apart from others.
     */
    public static int REQUEST_PERM_DELETE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_saved_photo);
        initComponent();
        // Must run after initComponent, because the listeners are attached to buttons that
        // initComponent looks up.
        initAddListner();
        displayIntestinal();
        showBanner();
    }

    @Override
    protected void initComponent() {
        customDialogs = new CustomDialogs(this);
        presenter = new FileListPresenter(this, new SimulateFileClient(this));
        recyclerView = findViewById(R.id.files_recycler_list);
        icImgBack = findViewById(R.id.ic_img_back);
        btnDelete = findViewById(R.id.btn_delete);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        viewFilesAdapter = new ViewFilesAdapter(this);
        recyclerView.setAdapter(viewFilesAdapter);
        presenter.loadSavedFiles();
        // Loading starts before this listener is added. The listener closes the progress dialog on
        // the first global layout, then removes itself so later layouts do not trigger it again.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        hideProgressBar();
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    @Override
    public void initAddListner() {
        icImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogs.createYesNoDialog(getString(R.string.alert_delete_title), getString(R.string.alert_delete_message));
            }
        });

    }

    @Override
    public void showProgressBar() {
        customDialogs.showProgressDialog();
    }

    @Override
    public void hideProgressBar() {
        customDialogs.dismissProgressdialog();
    }

    @Override
    public void showPhotoList(List<SavedFiles> filesList) {
        // An empty result leaves the adapter as it is, so nothing is cleared from what the grid
        // already shows.
        if (!filesList.isEmpty()) {

          viewFilesAdapter.setList(filesList);
        }
    }

    @Override
    public void showLoadingError(String message) {
        hideProgressBar();
        Log.e("Error", message);
    }

    @Override
    public void onImageCallback(String imgPath) {
        // A null or empty path shows an invalid-file toast instead of opening the share screen.
        if (!TextUtils.isEmpty(imgPath)) {
            Intent sharing = new Intent(this, ShareScreenActivity.class);
            sharing.putExtra("img_path", imgPath);
            startActivity(sharing);
        } else {
            Toast.makeText(this, getString(R.string.invalide_file), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onCheckCallback( List<SavedFiles> savedFiles) {
        this. savedFilesList=savedFiles;
        // Once shown, the delete button stays visible; nothing in this class hides it again.
        btnDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void CancelClicked() {

    }

    @Override
    public void OkClicked() {
        // Stays null until the first onCheckCallback, so pressing OK before anything was checked
        // does nothing.
        if(savedFilesList!=null) {
            // On versions newer than Q, the checked URIs are only collected here and nothing is
            // removed from the list yet. For example, with items 1 and 3 checked, trashList holds
            // item 3's URI and then item 1's. The list is updated in onActivityResult after the
            // user confirms in the system dialog.
            if (appUtility.isVersionGraterQ()&&!appUtility.isVersionEQUALQ()) {


                List<Uri> trashList = new ArrayList<Uri>();
                for (int i = savedFilesList.size() - 1; i >= 0; i--) {
                    SavedFiles data = savedFilesList.get(i);
                    if (data.isChecked()) {

                        trashList.add(data.getFilePath());
                        Log.e("Count", data.getFilePath().getPath() + "--------");
                    }
                }
                PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), trashList);

                try {
                    // The user's answer arrives in onActivityResult under REQUEST_PERM_DELETE.
                    startIntentSenderForResult(pi.getIntentSender(), REQUEST_PERM_DELETE, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }else if(appUtility.isVersionEQUALQ()){
                // Walking from the end keeps the indices that have not been visited yet valid
                // while items are removed. For example, in a list of 5 with items 1 and 3 checked,
                // item 3 goes first, so item 1 is still at index 1.
                for (int i = savedFilesList.size() - 1; i >= 0; i--) {
                    SavedFiles data = savedFilesList.get(i);
                    if (data.isChecked()) {
                        getApplication().getContentResolver().delete(data.getFilePath(), null, null);
                        savedFilesList.remove(i);
                        Log.e("Count", data.getFilePath().getPath() + "--------");
                    }
                }
                // Clears the remaining check marks so that the next selection starts empty.
                for (int i = 0; i < savedFilesList.size(); i++) {
                    SavedFiles data = savedFilesList.get(i);
                    data.setChecked(false);
                }
                viewFilesAdapter.notifyDataSetChanged();
            }
            else {
                // On older versions, the URI's path is treated as a file path. The result of
                // delete() is not checked, so the item leaves the list whether or not the file was
                // removed.
                for (int i = savedFilesList.size() - 1; i >= 0; i--) {
                    SavedFiles data = savedFilesList.get(i);
                    if (data.isChecked()) {
                        File fdelete = new File(data.getFilePath().getPath());
                        fdelete.delete();
                        savedFilesList.remove(i);
                        Log.e("Count", data.getFilePath().getPath() + "--------");
                    }
                }
                for (int i = 0; i < savedFilesList.size(); i++) {
                    SavedFiles data = savedFilesList.get(i);
                    data.setChecked(false);
                }
                viewFilesAdapter.notifyDataSetChanged();

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled confirmation leaves every item in the list and still checked. Recreated
        // meanwhile, the screen has no selection and has already listed the files anew.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PERM_DELETE && savedFilesList != null) {
            // The system has already deleted the files once the user confirmed, so this only
            // removes the checked entries from the list and clears the remaining checks.
            for (int i = savedFilesList.size() - 1; i >= 0; i--) {
                SavedFiles savedFile = savedFilesList.get(i);
                if (savedFile.isChecked()) {
                    savedFilesList.remove(i);
                    Log.e("Count", savedFile.getFilePath().getPath() + "--------");
                }
            }
            for (int i = 0; i < savedFilesList.size(); i++) {
                SavedFiles savedFile = savedFilesList.get(i);
                savedFile.setChecked(false);
            }
            viewFilesAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Parses the string as a URI and uses its path as a file. It tries a direct delete, then a
     * delete through the canonical path, then Context.deleteFile on the bare name, which only
     * touches the app's private files directory. The path is scanned afterwards whatever the
     * outcome.
     */
    public void deleteImage(String file_imgPath){

        if(!TextUtils.isEmpty(file_imgPath)) {
            Uri imgUri = Uri.parse( file_imgPath);
            File file = new File(imgUri.getPath());
             if(!file.delete()) {
                boolean result = false;
                try {
                    result = file.getCanonicalFile().delete();
                 } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    getApplicationContext().deleteFile(file.getName());
                }
            }
            callBroadCast(file.getAbsolutePath());
        }

    }
    public void callBroadCast(String path) {
        // Scans the deleted file's path, so the media index drops it.
        MediaScannerConnection.scanFile(this,
                new String[] { path }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // The scan result is only logged.
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("ExternalStorage", "Scanned " + path + ":");
                        Log.e("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

}
