/*
 * onCreate settles the mode from the intent. Only list mode creates thumbModel, playlistVideos and
 * youtubeListAdapter, which paging, the menu and the search rely on. loadPage fetches one page: a
 * null token gives the first page, and later pages use the token passed to onLastItem. Each result
 * is appended to playlistVideos before the adapter is told to refresh. loading_Token records the
 * last requested token so the same page is not requested twice, and the banner view is given the
 * activity's start, resume, pause and destroy calls.
 */
package com.briravik.logic.pages;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.View;

import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.adapter.youtube.YoutubeListAdapter;
import com.briravik.logic.async.youtube.GetPlaylistAsyncTask;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.frames.YoutubeDetailFrame;
import com.briravik.logic.inflater.AllInOne_Banner_Ads;
import com.briravik.logic.interface_mgr.Youtube_Callback_Manager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.youtube.PlaylistVideos;
import com.briravik.logic.models.youtube.YoutubeDetailModel;
import com.briravik.logic.utils.Ads_Utils;
import com.briravik.logic.utils.Youtube_Utils;
import com.google.api.services.youtube.model.Video;

import java.util.List;

/**
 * Lists the videos of a YouTube playlist or keyword search page by page, with search filtering.
 * Started with EXTRA_DETAIL_MODEL instead, it holds a YoutubeDetailFrame playing that video.
 */
public class YoutubeListPage extends AppCompatActivity implements Youtube_Callback_Manager, SearchView.OnQueryTextListener {

    /**
     * Key of the ThumbModel that gives the title, playlist id and search keyword in list mode.
     */
    public final static String EXTRA_MODEL = "extra_model";
    /**
     * Key of a YoutubeDetailModel; it is checked first, so it wins when both extras are present.
     */
    public final static String EXTRA_DETAIL_MODEL = "extra_detail_model";
    private ThumbModel thumbModel;
    /**
     * Grows page by page and also keeps the next page token of the last loaded page.
     */
    private PlaylistVideos playlistVideos;
    private YoutubeListAdapter youtubeListAdapter;
    private AllInOne_Banner_Ads custom_banner_ads;
    /**
     * Null until the menu is made, which only list mode does; onBackPressed checks for that.
     */
    private SearchView searchView;
    // Token of the page being loaded, so the last item bound again does not load it twice.
    private String loading_Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_youtube_list);

        Project_Settings.context = YoutubeListPage.this;
        Project_Settings.base_context = AppController.mInstance.getApplicationContext();

        // Crash Handler
        HandleAppCrash.deploy(this, CrashReportActivity.class);

        // Show Interstitial Ads
        if (savedInstanceState == null) {
            // Skipped when the activity is recreated, for example after rotation, since a saved
            // state is then passed.
            Ads_Utils.showInterstitialAds(true);
        }

        custom_banner_ads = (AllInOne_Banner_Ads) findViewById(R.id.allinone_banner_ads);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getIntent().hasExtra(EXTRA_DETAIL_MODEL)) {
            // One video: the detail frame takes the place of the list.
            YoutubeDetailModel detailModel = (YoutubeDetailModel) getIntent().getSerializableExtra(EXTRA_DETAIL_MODEL);
            getSupportActionBar().setTitle(detailModel.get_VIDEO_TITLE());
            recyclerView.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace drops any frame the holder already shows, so a recreated activity does not
            // stack two.
            fragmentTransaction.replace(R.id.fragment_holder, new YoutubeDetailFrame(detailModel));
            fragmentTransaction.commit();
            // Returning here leaves youtubeListAdapter null, which onCreateOptionsMenu uses to
            // tell the two modes apart.
            return;
        }

        thumbModel = (ThumbModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        getSupportActionBar().setTitle(thumbModel.name);

        playlistVideos = new PlaylistVideos(thumbModel.youtube_playlist_id, thumbModel);
        youtubeListAdapter = new YoutubeListAdapter(playlistVideos, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(youtubeListAdapter);

        // A null token asks for the first page.
        loadPage(null);
    }

    // A non-empty keyword runs a search, else the playlist is listed (GetPlaylistAsyncTask).
    private void loadPage(String nextPageToken) {
        // Recorded before the task starts, so a repeat onLastItem call with this token is ignored,
        // whether the page is still loading or already loaded.
        loading_Token = nextPageToken;
        // onPostExecute runs on the main thread, so it may change the list and notify the adapter.
        GetPlaylistAsyncTask task = new GetPlaylistAsyncTask(Youtube_Utils.getYoutubeDataApi(this), thumbModel.youtube_search_playlist_keyword) {
            @Override
            protected void onPostExecute(Pair<String, List<Video>> result) {
                // A null result leaves the list and the stored token unchanged.
                if (result == null) {
                    return;
                }
                // result.first is the token of the following page and result.second holds this
                // page's videos, each turned into a detail model.
                playlistVideos.setNextPageToken(result.first);
                for (Video video : result.second) {
                    playlistVideos.add(Youtube_Utils.toDetailModel(video));
                }
                youtubeListAdapter.notifyDataSetChanged();
            }
        };
        task.execute(thumbModel.youtube_playlist_id, nextPageToken);
    }

    @Override
    public void onLastItem(int position, String nextPageToken) {
        // nextPageToken must be non-null here. For example, when the last row is bound twice with
        // token abc, only the first call loads a page.
        if (!nextPageToken.equals(loading_Token)) {
            loadPage(nextPageToken);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search filters the list, so the detail frame has no menu.
        if (youtubeListAdapter == null) {
            // Returning false shows no menu in detail mode, so searchView stays null there.
            return false;
        }
        getMenuInflater().inflate(R.menu.youtube_list, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves a submit to the SearchView's own handling; the list is already
        // filtered while typing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filter.filter works asynchronously and publishes its result to the adapter on every
        // change, including a cleared query.
        youtubeListAdapter.getFilter().filter(newText);
        return false;
    }

    @Override
    public void onBackPressed() {
        // An expanded search view collapses first.
        if (searchView != null && !searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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
