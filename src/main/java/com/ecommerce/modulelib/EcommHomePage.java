/*
 * Shows the e-commerce home screen, adding on a fresh start a ProductListFragment with category 1
 * to its container.
 */
package com.ecommerce.modulelib;

import android.os.Bundle;

/**
 * Hosts ProductListFragment, which lists category 1; a recreated screen keeps the restored fragment.
 */
public class EcommHomePage extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_home_page);
        // On recreation the fragment manager restores the fragment it had, and adding another here
        // would stack a second list on top of it.
        if (savedInstanceState == null) {
            ProductListFragment newFragment = new ProductListFragment();
            Bundle args = new Bundle();
            args.putInt("cat_id", 1);
            newFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.ecomm_home_container, newFragment).commit();
        }
    }
}
