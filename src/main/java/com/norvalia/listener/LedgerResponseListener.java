/*
 * LedgerRequest calls this once per reply with its current ledger list.
 */
package com.norvalia.listener;

import com.norvalia.model.LedgerEntry;

import java.util.ArrayList;

public interface LedgerResponseListener {
    void onResponse(ArrayList<LedgerEntry> entries);
}
