package com.welnotix.remiads.dialog;

/**
 * ket qua nguoi dung
 */
public interface DialogResult {
    /**
     * Called when the action button is tapped, before the dialog cancels.
     */
    void onAction();

    /**
     * Called when the cancel button is tapped.
     */
    void onCancel();
}
