/*
 * Home activity that shows the member's tiles in a three-column grid and fills the navigation
 * drawer with ten labelled rows. Tapping a drawer row sends a local "drawer_menu" broadcast that
 * carries the row's title, and the receiver decides the action from that text. onCreate also
 * starts fetchStateList and BasePage.fetchMemberList. The options menu depends on whether
 * AppGlobals.currentStep has reached maxStep.
 */
package com.talronor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AppGlobals;
import com.norvalia.BasePage;
import com.norvalia.adapter.IconAdapter;
import com.norvalia.data.DrawerItem;
import com.talronor.home.HomeMenuAdapter;

import java.util.ArrayList;

/**
 * The home screen: the member's tiles, and the navigation drawer whose rows go out as the
 * "drawer_menu" broadcast that BaseActivity handles.
 */
public class HomePage extends BaseActivity implements ActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        // drawerLayout is inherited and onOptionsItemSelected opens it, so it must be set here
        // before the menu is used.
        drawerLayout = findViewById(R.id.drawer_layout);
        // The up arrow reports android.R.id.home, which opens the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView tiles = findViewById(R.id.home_tiles);
        tiles.setLayoutManager(new GridLayoutManager(this, 3));
        tiles.setAdapter(new HomeMenuAdapter(this, R.layout.home_tile_row, AppGlobals.selectedItems, null));

        final ArrayList<DrawerItem> rows = new ArrayList<>();
        // labels and icons are parallel arrays of equal length, and each icon is given as a
        // drawable name rather than a resource id.
        int[] labels = {R.string.home_page, R.string.contactus, R.string.setting, R.string.notification_txt, R.string.trnstatus,
                R.string.whatsapp, R.string.txt_complaint, R.string.txt_complaint_status, R.string.ministatement, R.string.btn_logout};
        String[] icons = {"ic_tile_member", "ic_tile_support", "ic_tile_member", "ic_tile_support", "ic_tile_report",
                "ic_tile_support", "ic_tile_support", "ic_tile_report", "ic_tile_report", "ic_tile_member"};
        for (int i = 0; i < labels.length; i++) {
            rows.add(new DrawerItem(getString(labels[i]), icons[i]));
        }
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new IconAdapter(this, R.layout.drawer_row, rows));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row is identified by its displayed title string, not its position, so any
                // receiver must match that exact localized text.
                LocalBroadcastManager.getInstance(HomePage.this)
                        .sendBroadcast(new Intent("drawer_menu").putExtra("menu_name", rows.get(position).getTitle()));
            }
        });

        fetchStateList(this);
        BasePage.fetchMemberList(this);
    }

    /**
     * The home screen has one page of tiles: going to a page brings its first tile into view.
     */
    @Override
    public void switchPage(int page) {
        ((RecyclerView) findViewById(R.id.home_tiles)).scrollToPosition(page);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Once currentStep reaches maxStep the fuller menu_rt menu is inflated; before that only
        // menu_signout is.
        if (AppGlobals.currentStep >= AppGlobals.maxStep)
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        else
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.action_recharge_status:
                checkLastRecharge(this);
                break;
            case R.id.action_signout:
                logout(this);
                break;
        }
        // Returns true for every item, including ones that no case handles.
        return true;
    }
}
