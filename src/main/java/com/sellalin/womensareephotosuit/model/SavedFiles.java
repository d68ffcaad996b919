package com.sellalin.womensareephotosuit.model;

import android.net.Uri;

/**
 * One saved photo in the My creations grid: its location, its check state and its MediaStore id.
 */
public class SavedFiles {

    Uri filePath;
    boolean checked;
    long id;

    public Uri getFilePath() {
        return filePath;
    }

    public void setFilePath(Uri filePath) {
        this.filePath = filePath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(long id) {
        this.id = id;
    }
}
