package com.ecommerce.modulelib;

import android.os.Bundle;

/**
 * Hosts ProductListFragment and loads category 1 into it once its view exists, also into the
 * fragment restored after the screen is recreated.
 */
public class EcommHomePage extends androidx.appcompat.app.AppCompatActivity {

    private ProductListFragment newFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_home_page);
        if (savedInstanceState == null) {
            newFragment = new ProductListFragment();
            Bundle args = new Bundle();
            args.putInt("cat_id", 1);
            newFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.ecomm_home_container, newFragment).commit();
        } else {
            newFragment = (ProductListFragment) getSupportFragmentManager().findFragmentById(R.id.ecomm_home_container);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (newFragment != null) {
            newFragment.reloadForCategory("1");
            newFragment = null;
        }
    }
}
