/*
 * Owns one progress dialog per instance, built on the first show and reused afterward. It also
 * builds yes/no dialogs whose answer goes back to the activity.
 */
package com.sellalin.womensareephotosuit.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The progress dialog and the yes/no dialog of an activity. The yes/no answer goes to the
 * activity, which must implement AlertClickCallback.
 */
public class CustomDialogs {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public CustomDialogs(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so only dismissProgressdialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressdialog() {
        // Does nothing when the dialog was never shown or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void createYesNoDialog(String title, String message) {
        // The cast fails at once with ClassCastException if the activity lacks AlertClickCallback,
        // before any dialog appears.
        final AlertClickCallback callback = (AlertClickCallback) activity;
        // Back and outside touches cannot close this dialog, so the answer always arrives through
        // one of the two callbacks.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs.
                        dialog.dismiss();
                        callback.OkClicked();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.CancelClicked();
                    }
                })
                .show();
    }
}
