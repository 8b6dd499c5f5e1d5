/*
 * Activity with no behaviour of its own beyond BaseActivity.
 */
package com.talronor;

public class Prepaid extends BaseActivity {
}
