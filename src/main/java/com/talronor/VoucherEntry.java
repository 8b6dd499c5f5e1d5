/*
 * Activity that adds no behaviour to BaseActivity.
 */
package com.talronor;

public class VoucherEntry extends BaseActivity {
}
