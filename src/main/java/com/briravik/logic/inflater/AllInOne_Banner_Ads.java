package com.briravik.logic.inflater;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.briravik.logic.R;
import com.briravik.logic.interface_mgr.Ads_Utils_Callback_Manager;
import com.briravik.logic.utils.Ads_Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner slot of a page (layout id allinone_banner_ads). It holds one container per ads
 * provider; Ads_Utils fills the container of the provider it picks, and this view shows that one
 * container only. The page forwards its lifecycle to it.
 */
public class AllInOne_Banner_Ads extends RelativeLayout implements Ads_Utils_Callback_Manager {

    public interface BannerAdsSizeListener {
        void ads_SizeChanged();
    }

    /**
     * Told whenever the banner's size changes, e.g. when an ad arrives or its container hides, so
     * a player can lay its overlays out above the banner. May stay null.
     */
    public BannerAdsSizeListener bannerAdsSizeListener;

    // Each provider's container, by the provider name Ads_Utils reports.
    private final Map<String, RelativeLayout> containers = new HashMap<>();

    public AllInOne_Banner_Ads(Context context) {
        super(context);
        init();
    }

    public AllInOne_Banner_Ads(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.allinone_banner_ads_view, this);

        containers.put(Ads_Utils.GOOGLE_ADS, (RelativeLayout) findViewById(R.id.rl_Google));
        containers.put(Ads_Utils.UNITY_ADS, (RelativeLayout) findViewById(R.id.rl_Unity));
        containers.put(Ads_Utils.STARTAPP_ADS, (RelativeLayout) findViewById(R.id.rl_Startapp));
        containers.put(Ads_Utils.APPLOVIN_ADS, (RelativeLayout) findViewById(R.id.rl_Applovin));
        containers.put(Ads_Utils.APPNEXT_ADS, (RelativeLayout) findViewById(R.id.rl_Appnext));
        containers.put(Ads_Utils.FACEBOOK_ADS, (RelativeLayout) findViewById(R.id.rl_Facebook));
        containers.put(Ads_Utils.AMAZON_ADS, (RelativeLayout) findViewById(R.id.rl_Amazon));
        containers.put(Ads_Utils.CUSTOM_ADS, (RelativeLayout) findViewById(R.id.rl_Custom));
    }

    /**
     * The activity this view lives in (its context may be a theme wrapper around it).
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the provider's container (or hides it) and hides all the others.
     */
    private void showContainer(String provider, boolean is_visible) {
        RelativeLayout container = containers.get(provider);
        for (RelativeLayout rl : containers.values()) {
            rl.setVisibility(rl == container && is_visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bannerAdsSizeListener != null) {
            bannerAdsSizeListener.ads_SizeChanged();
        }
    }

    //region Ads_Utils_Callback_Manager
    @Override
    public void ads_Loaded(String provider) {
        showContainer(provider, true);
    }

    @Override
    public void ads_Container_Visibility(boolean is_visible, String provider) {
        showContainer(provider, is_visible);
    }
    //endregion

    //region Life Cycle
    public void onStart() {
        // Shows the banner views again, or keeps them hidden when ads are off.
        Ads_Utils.bannerAdsShown(View.VISIBLE);
    }

    public void onResume(boolean is_legal) {
        Ads_Utils.renewAd(this, getActivity(), is_legal, this);
    }

    public void onPause() {
        Ads_Utils.onPause();
    }

    public void onDestroy() {
        Ads_Utils.clearBanner(getActivity());
    }
    //endregion
}
