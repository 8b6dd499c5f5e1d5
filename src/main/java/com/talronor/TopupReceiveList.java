/*
 * Screen that declares nothing beyond what BaseActivity provides.
 */
package com.talronor;

public class TopupReceiveList extends BaseActivity {
}
