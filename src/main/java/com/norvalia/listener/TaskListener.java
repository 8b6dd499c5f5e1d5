/*
 * Receives the voucher summary rows once a task completes.
 */
package com.norvalia.listener;

import com.norvalia.model.VoucherReport;

import java.util.ArrayList;

public interface TaskListener {
    void onComplete(ArrayList<VoucherReport> result);
}
