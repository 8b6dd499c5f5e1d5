/*
 * Complaint registration activity whose behaviour comes entirely from BaseActivity.
 */
package com.talronor;

public class ComplaintRegister extends BaseActivity {
}
