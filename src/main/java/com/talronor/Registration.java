/*
 * Screen class adding nothing to BaseActivity; it has no members.
 */
package com.talronor;

public class Registration extends BaseActivity {
}
