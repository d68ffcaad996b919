/*
 * Fetches a file list and delivers the result through the supplied callback.
 */
package com.sellalin.womensareephotosuit.network;

import com.sellalin.womensareephotosuit.viewPhoto.FileListContract;

public interface DataRepo {
    /**
     * Reports its outcome through the callback, not through a return value.
     */
    void getFileList(FileListContract.OnResponseCallback callback);
}
