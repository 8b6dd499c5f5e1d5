package com.solritra.nppmoneytransfer;

import c.c.a.a.k.b_2;

class DialogOkCallback implements b_2 {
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
    public void a() {
        enrollCallback.registerListener.sendActivity.senderMobileInput.setText(enrollCallback.mobile);
        enrollCallback.registerListener.sendActivity.loginSender(enrollCallback.mobile);
    }
}
