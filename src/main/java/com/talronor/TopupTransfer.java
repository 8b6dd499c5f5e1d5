/*
 * Screen with no behaviour of its own beyond BaseActivity.
 */
package com.talronor;

public class TopupTransfer extends BaseActivity {
}
