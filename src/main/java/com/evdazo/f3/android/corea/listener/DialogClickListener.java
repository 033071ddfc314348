package com.evdazo.f3.android.corea.listener;

/**
 * Lets one listener serve a dialog with several buttons, told apart by view id.
 */
public interface DialogClickListener {
    /**
     * @param id the id of the view that was tapped in the dialog
     */
    void onClick(int id);
}
