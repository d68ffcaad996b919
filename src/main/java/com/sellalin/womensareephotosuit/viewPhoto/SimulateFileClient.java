/*
 * Collects the photos stored in the app's folder under the public Pictures directory and passes
 * them to a callback as SavedFiles entries. Each call rebuilds the list, checks external storage
 * and creates the folder if it is absent. Android Q and later query MediaStore and keep content
 * URIs with their ids; older versions list the folder and keep file URIs.
 */
package com.sellalin.womensareephotosuit.viewPhoto;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.sellalin.womensareephotosuit.model.SavedFiles;
import com.sellalin.womensareephotosuit.network.DataRepo;
import com.sellalin.womensareephotosuit.utility.AppUtility;
import com.sellalin.womensareephotosuit.utility.Constant;
import com.sellalin.womensareephotosuit.utility.StorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class handles the backend part by fetching data and notify
 * through the {@link FileListContract.OnResponseCallback} callback.
 */

public class SimulateFileClient implements DataRepo {

    Context mContext;
    private File[] listFile;
    StorageHelper storageHelper;
    List<SavedFiles> savedFilesList;
    File file;
    AppUtility appUtility;

    /**
     * The context must be an Activity, since the constructor casts it for AppUtility; any other
     * Context throws ClassCastException here.
     */
    public SimulateFileClient(Context mContext) {
        this.mContext = mContext;
        storageHelper = new StorageHelper();
        savedFilesList = new ArrayList<>();
        appUtility = new AppUtility((Activity) this.mContext);
    }

    @Override
    public void getFileList(final FileListContract.OnResponseCallback callback) {

        try {
            // Each call lists the folder anew.
            savedFilesList = new ArrayList<>();
            if (storageHelper.isExternalStorageAvailable() && storageHelper.isExternalStorageAvailableAndWriteable()) {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), Constant.APP_FOLDER_NAME);
                // A failed mkdirs is only logged; listing continues and on older versions simply
                // finds no files.
                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        Log.e("MyCameraApp", "failed to create directory");
                    }
                }
                if (appUtility.isVersionGraterQ() || appUtility.isVersionEQUALQ()) {
                    String selection = MediaStore.Images.ImageColumns.DATA + " like ? ";
                    // The LIKE pattern matches the folder name anywhere in the stored path, not
                    // only as the exact directory.
                    String[] selectionArgs = new String[]{"%" + Constant.APP_FOLDER_NAME + "%"};

                    Cursor cursor = mContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null,
                            selection,
                            selectionArgs,
                            null
                    );

                    // A null cursor leaves the list empty, which is still reported as a success.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // If the _ID column is missing, getColumnIndexOrThrow throws and the
                            // outer catch reports onError.
                            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));

                            Uri contentUri = ContentUris.withAppendedId(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    id
                            );
                            SavedFiles savedFile = new SavedFiles();
                            savedFile.setFilePath(contentUri);
                            savedFile.setChecked(false);
                            // Only this branch sets the id; entries from the file listing leave it
                            // unset.
                            savedFile.setId(id);
                            savedFilesList.add(savedFile);
                        }
                        cursor.close();
                    }
                } else {
                    // listFiles returns null when the path is not a readable directory; every
                    // entry, including subfolders, becomes a list item.
                    listFile = file.listFiles();
                    if (listFile != null) {
                        for (int i = 0; i < listFile.length; i++) {
                            SavedFiles savedFile = new SavedFiles();
                            savedFile.setFilePath(Uri.fromFile(listFile[i].getAbsoluteFile()));
                            savedFile.setChecked(false);
                            savedFilesList.add(savedFile);

                            Log.e("File path Absulute", listFile[i].getAbsoluteFile().getAbsolutePath());
                        }
                    }
                }
                // An empty list is delivered through onResponse, not onError.
                callback.onResponse(savedFilesList);
            } else {
                callback.onError("External storage is not available");
            }

        } catch (Exception e) {
            // Any exception, including one thrown by the callback's onResponse, lands here, so the
            // callback may then also receive onError; the message can be null.
            Log.e("Error", String.valueOf(e.getLocalizedMessage()));
            callback.onError(e.getLocalizedMessage());
        }

    }
}
