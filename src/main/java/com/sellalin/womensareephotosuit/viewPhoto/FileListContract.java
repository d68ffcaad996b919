/*
 * Defines how a presenter requests saved files, a data source answers by callback, and a view
 * shows the result.
 */
package com.sellalin.womensareephotosuit.viewPhoto;

import com.sellalin.womensareephotosuit.model.SavedFiles;

import java.util.List;

/**
 * Contract between the View and the {@link FileListPresenter} Presenter.
 */
public interface FileListContract {

    interface Presenter {

        void loadSavedFiles();

        void dropView();
    }

    interface View {

        void showPhotoList(List<SavedFiles> filesList);

        void showProgressBar();

        void hideProgressBar();

        void showLoadingError(String errorMessage);
    }

    /**
     * The presenter passes its implementation to the data source, which reports a file list or an
     * error message.
     */
    interface OnResponseCallback {

        void onResponse(List<SavedFiles> filesList);

        void onError(String errorMessage);
    }
}
