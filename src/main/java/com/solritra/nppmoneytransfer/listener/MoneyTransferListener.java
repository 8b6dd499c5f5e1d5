/*
 * Callback interface for money-transfer screens in which every method defaults to doing nothing,
 * so an implementer overrides only the events it handles. BeneficiaryAdapter, for example, reports
 * deletes through onDeleteResponse.
 */
package com.solritra.nppmoneytransfer.listener;

import com.solritra.nppmoneytransfer.model.Beneficiary;

import java.util.ArrayList;

/**
 * Sender and beneficiary events of the money-transfer screens; each screen overrides those it takes.
 */
public interface MoneyTransferListener {

    default void onListUpdated(ArrayList<Beneficiary> list) {
    }

    default void onStatusChanged(int status) {
    }

    /**
     * Status 1 asks for an OTP, with message carrying it and list null. Status 0 carries the new
     * list and an empty message.
     */
    default void onDeleteResponse(String id, int status, String message, ArrayList<Beneficiary> list) {
    }

    default void onSenderDetail(String message, int isSenderRegistered, String senderMobile, ArrayList<Beneficiary> list) {
    }

    default void onVerifyStatus(int isVerified) {
    }

    default void onBeneficiaryList(ArrayList<Beneficiary> list) {
    }
}
