/*
 * Screen that adds no behaviour beyond what BaseActivity gives.
 */
package com.talronor;

public class New_KYCUpload extends BaseActivity {
}
