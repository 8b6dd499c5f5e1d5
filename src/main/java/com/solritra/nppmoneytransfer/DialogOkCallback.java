/*
 * Handles the done button of the enrollment success dialog by putting the enrolled mobile into the
 * sender field and logging that sender in.
 */
package com.solritra.nppmoneytransfer;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class DialogOkCallback implements Closure {
    final EnrollCallback enrollCallback;

    /**
     * Instantiates a new Dialog ok callback.
     *
     * @param callback the callback
     */
    DialogOkCallback(EnrollCallback callback) {
        this.enrollCallback = callback;
    }

    @Override
    public void exec() {
        // setText also fires the sender field's TextWatcher, which may start its own login
        // depending on verificationStep.
        enrollCallback.registerListener.sendActivity.senderMobileInput.setText(enrollCallback.mobile);
        enrollCallback.registerListener.sendActivity.loginSender(enrollCallback.mobile);
    }
}
