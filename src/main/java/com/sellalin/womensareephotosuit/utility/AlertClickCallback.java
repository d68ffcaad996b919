/*
 * Callback pair telling the caller which of an alert's two buttons was pressed.
 */
package com.sellalin.womensareephotosuit.utility;

public interface AlertClickCallback {
    void CancelClicked();

    void OkClicked();
}
