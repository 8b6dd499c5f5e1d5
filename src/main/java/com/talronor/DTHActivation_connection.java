/*
 * DTH connection activity whose behaviour comes wholly from BaseActivity.
 */
package com.talronor;

public class DTHActivation_connection extends BaseActivity {
}
