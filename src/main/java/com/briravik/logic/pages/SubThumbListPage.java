/*
 * Lists thumbnails under one parent ThumbModel. It reads a title, a list and the model from the
 * launching intent, sets up a toolbar and navigation drawer, and places a ThumbListFrame built
 * from the model in the fragment holder. The toolbar menu carries a search view whose text changes
 * are passed to that frame, and a player-selection item that is shown only when an alternative
 * player is supported. A banner receives every lifecycle call, and on a fresh start an
 * interstitial is requested through Ads_Utils.
 */
package com.briravik.logic.pages;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.frames.ThumbListFrame;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.General_Utils;

import java.util.ArrayList;
import java.util.List;

public class SubThumbListPage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    public final static String EXTRA_MODEL = "extra_model";
    public final static String EXTRA_LIST = "extra_list";
    public final static String EXTRA_TITLE = "extra_title";
    FragmentTransaction fragmentTransaction;
    ThumbListFrame thumbListFragment;
    private String page_Title = "";
    private List<ThumbModel> thumbList;
    private ThumbModel thumbModel;
    private AllInOne_Banner_Ads custom_banner_ads;
    private Menu mainMenu;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_sub_thumb);

        // Points the shared static context fields at this page and the application, replacing
        // whatever page set them before.
        Project_Settings.context = SubThumbListPage.this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();

        // Crash Handler
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Show Interstitial Ads
        if (savedInstanceState == null) {
            // This is skipped when the activity is recreated from saved state, so rotation does
            // not bring another interstitial.
            Ads_Utils.showInterstitialAds(true);
        }

        custom_banner_ads = (AllInOne_Banner_Ads) findViewById(R.id.allinone_banner_ads);

        page_Title = getIntent().getStringExtra(EXTRA_TITLE);
        // EXTRA_LIST must hold an ArrayList of ThumbModel and EXTRA_MODEL a ThumbModel. Any other
        // serialized type fails the cast with ClassCastException.
        thumbList = (ArrayList<ThumbModel>) getIntent().getSerializableExtra(EXTRA_LIST);
        thumbModel = (ThumbModel) getIntent().getSerializableExtra(EXTRA_MODEL);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(page_Title);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        General_Utils.updateDrawerItems(navigationView.getMenu());

        thumbListFragment = new ThumbListFrame(thumbModel);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_holder, thumbListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Back handles these in order: it closes an open drawer, then collapses an expanded
            // search view, and only then leaves the page.
            if (searchView != null && !searchView.isIconified()) {
                searchView.setIconified(true);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sub, menu);

        // The player selection item is shown when either the other-player or the webview-player
        // support flag is set.
        if (Supports_Availability_Model.is_other_player_support ||
                Supports_Availability_Model.is_webview_player_support) {
            menu.findItem(R.id.player_selection).setVisible(true);
        } else {
            menu.findItem(R.id.player_selection).setVisible(false);
        }

        // The menu is kept so General_Utils.actionOnPlayerSelectionItem can update it when an item
        // is chosen.
        mainMenu = menu;

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // searchView stays null until the menu has been created, which is why onBackPressed checks
        // it before use.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to General_Utils first and then to the default handling, with no early
        // return.
        General_Utils.actionOnPlayerSelectionItem(this, item, mainMenu);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        General_Utils.actionOnItemSelect(this, item);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit action. Filtering has already
        // happened as the text changed.
        return false;
    }

    /**
     * Filters on each keystroke by passing the text to the fragment in the holder, which the cast
     * requires to be a ThumbListFrame. Returning false keeps SearchView's default handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ((ThumbListFrame)getSupportFragmentManager().findFragmentById(R.id.fragment_holder)).onQueryTextChange(newText);
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle calls are forwarded whenever the banner view exists, without checking its
        // visibility.
        if (custom_banner_ads != null) {
            custom_banner_ads.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (custom_banner_ads != null) {
            custom_banner_ads.onResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (custom_banner_ads != null) {
            custom_banner_ads.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (custom_banner_ads != null) {
            custom_banner_ads.onDestroy();
        }
    }
}
