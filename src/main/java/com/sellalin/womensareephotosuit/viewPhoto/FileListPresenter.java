package com.sellalin.womensareephotosuit.viewPhoto;

import com.sellalin.womensareephotosuit.model.SavedFiles;
import com.sellalin.womensareephotosuit.network.DataRepo;

import java.util.List;

/**
 * Method for contact between View i.e. {@link FileListContract.View} and Presenter
 * i.e. {@link FileListPresenter}
 */

public class FileListPresenter implements FileListContract.Presenter {

    /**
     * View reference
     */
    private FileListContract.View mView;

    /**
     * Data repository class
     */
    private DataRepo mClient;

    /**
     * Constructor.
     *
     * @param view   View reference
     * @param client Data repository reference
     */
    public FileListPresenter(FileListContract.View view, DataRepo client) {
        this.mView = view;
        this.mClient = client;
    }

    /**
     * Callback for get file list
     */
    private final FileListContract.OnResponseCallback onGetFileCallback = new FileListContract.OnResponseCallback() {

        // The progress bar is hidden only after the list is handed to the view.
        @Override
        public void onResponse(List<SavedFiles> filesList) {
            //Display Recycler view
            mView.showPhotoList(filesList);
            //Hide the progress bar
            mView.hideProgressBar();
        }

        @Override
        public void onError(String errorString) {
            // Hide the bar first so the error shows on a finished screen.
            mView.hideProgressBar();
            mView.showLoadingError(errorString);
        }
    };

    /**
     * Shows the progress bar and asks the client for the saved files.
     */
    @Override
    public void loadSavedFiles() {
        // Shown before the request because SimulateFileClient calls back before getFileList
        // returns, which hides the bar again.
        mView.showProgressBar();
        mClient.getFileList(onGetFileCallback);
    }

    /**
     * For dropping the view reference to avoid memory leak
     */
    @Override
    public void dropView() {
        // The callbacks use mView without a null check, so no load may finish after this.
        mView = null;
    }
}
