/*
 * Report screen opened by MoneyTransferMenu.openReport; its behaviour comes wholly from
 * BaseActivity.
 */
package com.solritra.nppmoneytransfer;

import com.talronor.BaseActivity;

public class NPPMTReport extends BaseActivity {
}
