package com.talronor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The redeem tile's dialog: redeeming is not offered in the app, so it says so.
 */
public class RedeemDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.redeem)
                .setMessage(R.string.redeem_message)
                .setPositiveButton("Close", null)
                .create();
    }
}
