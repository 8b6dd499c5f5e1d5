/*
 * Holds one ledger row as five text values. A static list lets every caller of the static
 * accessors share one ledger.
 */
package com.norvalia.model;

import java.util.ArrayList;

/**
 * One row of a member ledger.
 */
public class LedgerEntry {

    /**
     * The rows of the member's own ledger, as MyLedger last fetched them for MyLedgerReport.
     */
    private static ArrayList<LedgerEntry> ledgerList = new ArrayList<>();

    private String trnDate = "";
    private String particulars = "";
    private String crAmt = "";
    private String drAmt = "";
    private String balance = "";

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getCrAmt() {
        return crAmt;
    }

    public void setCrAmt(String crAmt) {
        this.crAmt = crAmt;
    }

    public String getDrAmt() {
        return drAmt;
    }

    public void setDrAmt(String drAmt) {
        this.drAmt = drAmt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that changes it changes what every
     * later caller sees.
     */
    public static ArrayList<LedgerEntry> getLedgerList() {
        return ledgerList;
    }

    /**
     * Swaps in the given reference and leaves the old list as it was; null is stored as is, so
     * later getLedgerList calls return null.
     */
    public static void setLedgerList(ArrayList<LedgerEntry> ledgerList) {
        LedgerEntry.ledgerList = ledgerList;
    }
}
