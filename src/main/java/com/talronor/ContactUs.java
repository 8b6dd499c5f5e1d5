/*
 * Contact activity whose behaviour comes entirely from BaseActivity, with nothing added.
 */
package com.talronor;

public class ContactUs extends BaseActivity {
}
