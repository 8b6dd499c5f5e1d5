/*
 * DTH activity with no members of its own; it runs on BaseActivity alone.
 */
package com.talronor;

public class DTH extends BaseActivity {
}
