/*
 * Shows one satellite channel's details. It reads a SatelliteDetailModel from the launching
 * intent, uses the model's channel title as the toolbar title, sets up a navigation drawer and
 * places a SatelliteDetailFrame built from the model in the fragment holder. On a fresh start it
 * also asks Ads_Utils to show an interstitial. It hosts a banner whose visibility comes from
 * Admob_Settings and which receives this activity's lifecycle calls. Drawer selections are handed
 * to General_Utils.
 */
package com.briravik.logic.pages;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.frames.SatelliteDetailFrame;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.manager.NotificationOpenedManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;

public class SatelliteDetailPage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public final static String EXTRA_MODEL = "extra_model";
    FragmentTransaction fragmentTransaction;
    private SatelliteDetailModel satelliteDetailModel;
    private AllInOne_Banner_Ads custom_banner_ads;
    private LinearLayout ll_detail_view;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (custom_banner_ads != null) {
                // The banner is removed before being added again, because a view that still has a
                // parent cannot be added. Index 0 places it first.
                ll_detail_view.removeView(custom_banner_ads);
                ll_detail_view.addView(custom_banner_ads, 0);
            }
        } else {
            if (custom_banner_ads != null) {
                ll_detail_view.removeView(custom_banner_ads);
                // After removal the child count no longer includes the banner, so this index
                // appends it last. For example, with the banner and two other children, the count
                // is 2 and the banner lands at position 2.
                ll_detail_view.addView(custom_banner_ads, ll_detail_view.getChildCount());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_satellite_detail);

        // Publishes this activity and the application context in static fields. Whichever page was
        // created most recently is the one they refer to.
        Project_Settings.context = SatelliteDetailPage.this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();

        // Crash Handler
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Show Interstitial Ads
        if (savedInstanceState == null) {
            // savedInstanceState is null only on a fresh start, so a recreation such as a rotation
            // does not request another interstitial.
            Ads_Utils.showInterstitialAds(true);
        }

        ll_detail_view = (LinearLayout) findViewById(R.id.ll_detail_view);

        custom_banner_ads = (AllInOne_Banner_Ads) findViewById(R.id.allinone_banner_ads);
        // This visibility also decides whether onStart, onResume and onDestroy below forward to
        // the banner.
        if (Admob_Settings.is_stream_player_banner_ads) {
            custom_banner_ads.setVisibility(View.VISIBLE);
        } else {
            custom_banner_ads.setVisibility(View.GONE);
        }

        // Without this extra the model stays null and the title lookup below throws. Callers must
        // always pass EXTRA_MODEL holding a SatelliteDetailModel.
        if (getIntent().hasExtra(EXTRA_MODEL)) {
            satelliteDetailModel = (SatelliteDetailModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(satelliteDetailModel.getCHANNEL_TITLE());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        General_Utils.updateDrawerItems(navigationView.getMenu());

        SatelliteDetailFrame satelliteDetailFragment = new SatelliteDetailFrame(satelliteDetailModel);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace discards any fragment already in the holder, including one restored from saved
        // state, so the holder shows this new frame.
        fragmentTransaction.replace(R.id.fragment_holder, satelliteDetailFragment);
        fragmentTransaction.commit();

        if (NotificationOpenedManager.isNotificationMode) {
            // In notification mode the drawer icon is removed from the toolbar, while the drawer
            // listener stays attached.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the page only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.satellite_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            // action_close finishes the page directly. Other items fall through to the default
            // handling.
            case R.id.action_close:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        General_Utils.actionOnItemSelect(this, item);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Returning true marks the chosen item as selected in the drawer.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (custom_banner_ads != null && custom_banner_ads.getVisibility() == View.VISIBLE) {
            custom_banner_ads.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (custom_banner_ads != null && custom_banner_ads.getVisibility() == View.VISIBLE) {
            custom_banner_ads.onResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused whenever it exists, even when hidden. Start, resume and destroy are
        // forwarded only to a visible banner.
        if (custom_banner_ads != null) {
            custom_banner_ads.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (custom_banner_ads != null && custom_banner_ads.getVisibility() == View.VISIBLE) {
            custom_banner_ads.onDestroy();
        }
    }

}
