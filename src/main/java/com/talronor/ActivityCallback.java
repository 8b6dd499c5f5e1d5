package com.talronor;

/**
 * Calls from shared dialogs and adapters back into the screen that hosts them. Each screen
 * overrides the ones it uses.
 */
public interface ActivityCallback {

    default void onWalletSelected(int wallet) {
    }

    default void onDialogDismissed() {
    }

    default void onPaymentDone() {
    }

    default void switchPage(int page) {
    }

    default void onCancel() {
    }

    default void onRetry(int viewId) {
    }
}
