/*
 * Fills a ledger row's five TextViews from one LedgerEntry, putting labels before credit, debit
 * and balance.
 */
package com.talronor.home;

import android.content.Context;

import com.norvalia.model.LedgerEntry;
import com.talronor.R;

import java.util.ArrayList;

/**
 * Ledger rows: date, particulars, credit, debit and balance.
 */
public class LedgerRowAdapter extends RowTextAdapter<LedgerEntry> {

    public LedgerRowAdapter(Context context, int layoutRes, ArrayList<LedgerEntry> entries) {
        // These view ids follow the order of the array from texts, since RowTextAdapter pairs them
        // by index.
        super(context, layoutRes, entries, R.id.ledger_date, R.id.ledger_particulars, R.id.ledger_cr, R.id.ledger_dr,
                R.id.ledger_balance);
    }

    @Override
    String[] texts(LedgerEntry entry) {
        // Example: a credit amount of 100 shows as "Cr: 100", while date and particulars appear
        // without a label.
        return new String[]{entry.getTrnDate(), entry.getParticulars(), "Cr: " + entry.getCrAmt(), "Dr: " + entry.getDrAmt(),
                "Balance: " + entry.getBalance()};
    }
}
