/*
 * Start screen with a custom toolbar title, an end-side navigation drawer and buttons that open
 * the app's other screens and dialogs. onCreate sets up the toolbar and drawer, and when launched
 * with the action Open it immediately starts MainActivity with that same action. Each drawer item
 * shows an info dialog, opens an external link or opens the message screen, and the drawer is
 * closed after every selection. asmtdbutton dispatches on the clicked view's id to start
 * activities or add dialog fragments, and moacontactus adds the contact dialog.
 */
package com.example.daneshvar.mylife;

import android.app.backup.BackupManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class helloActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    // Position 1 opens the results screen, every other position opens the daily screen
    AdapterView.OnItemClickListener sagvoicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (position == 1) {
                Intent intent = new Intent(v.getContext(), resultsActivity.class);
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                intent.setAction("FromStart");
                startActivity(intent);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Setting only DISPLAY_SHOW_CUSTOM clears the default title, so only the custom
            // app_name view shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.app_name);
        }
        // The forward does not finish this activity, so it stays beneath MainActivity in the task.
        if(getIntent().getAction().equals("Open")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setAction("Open");
            startActivity(intent);
        }
        FrameLayout backButton=findViewById(R.id.mainBackButt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout menuButton = findViewById(R.id.drawer_button);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer= findViewById(R.id.drawer_layout);
                // The drawer is attached at the END edge, so opening, checking and closing all use
                // Gravity.END.
                drawer.openDrawer(Gravity.END);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only otherwise leaves the activity.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The three dialog items are added without the back stack, and an id matching no case only
        // closes the drawer.
        switch (item.getItemId()) {
            case R.id.nav_vafaguide: {
                guideFragment fg=new guideFragment();
                ft.add(fg,"fridguidefragment");
                ft.commit();
                break;
            }
            case R.id.nav_aboutus:
                aboutusFragment af=new aboutusFragment();
                ft.add(af,"fridaboutusfragment");
                ft.commit();
                break;
            case R.id.nav_softguide:
                softguideFragment sf=new softguideFragment();
                ft.add(sf,"fridsoftfragment");
                ft.commit();
                break;
            case R.id.nav_site:
                // Link items hand the URI to whatever app handles ACTION_VIEW.
                Uri uri = Uri.parse("http://site.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.nav_message:
                Intent intent1 = new Intent(getApplicationContext(), MessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.nav_telegram:
                Uri telegram = Uri.parse("https://t.me/examplechannel");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, telegram);
                startActivity(intent2);
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        // Returning true marks the item as selected.
        return true;
    }
    public void asmtdbutton(View v){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The transaction is committed only in the branches that show a dialog; the other branches
        // start activities.
        switch (v.getId()) {
            case R.id.astviddaily : {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                intent.setAction("FromStart");
                startActivity(intent);
                break;
            }
            case R.id.astvidghest : {
                Intent intent = new Intent(v.getContext(), ghestActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.astvidrpm :{
                Intent intent = new Intent(v.getContext(), resultsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.astvidbackup :{
                // dataChanged asks the Android backup service to schedule a backup of this app's
                // data before the backup guide is shown. The guide goes on the back stack so back
                // removes it.
                BackupManager bm = new BackupManager(getApplicationContext());
                bm.dataChanged();
                backupguideFragment bgf= new backupguideFragment();
                ft.add(bgf,"backupguideidfragment");
                ft.addToBackStack("backupguideidfragment");
                ft.commit();
                break;
            }
            case R.id.astvidguide:
                chooseguideFragment cgf= new chooseguideFragment();
                ft.add(cgf,"fridchooseguidefragment");
                ft.commit();
                break;
        }

    }
    public void moacontactus(View v){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added to the back stack, so back removes the contact dialog before leaving the activity.
        contactus cu = new contactus();
        ft.add(cu,"fridcontactusfragment");
        ft.addToBackStack("fridcontactusfragment");
        ft.commit();
    }
}
