/*
 * Receives the recharge rows of a mini statement after loading.
 */
package com.norvalia.callbacks;

import com.norvalia.model.LastRechargeItem;

import java.util.ArrayList;

public interface LastRechargeCallback {
    void onResult(ArrayList<LastRechargeItem> list);
}
