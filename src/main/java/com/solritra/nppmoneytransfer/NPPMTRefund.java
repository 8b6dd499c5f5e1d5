/*
 * Money-transfer refund activity with no members of its own; it runs on BaseActivity.
 */
package com.solritra.nppmoneytransfer;

import com.talronor.BaseActivity;

public class NPPMTRefund extends BaseActivity {
}
