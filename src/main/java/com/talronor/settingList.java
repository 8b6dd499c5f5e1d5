/*
 * Screen that adds nothing to what BaseActivity gives.
 */
package com.talronor;

public class settingList extends BaseActivity {
}
