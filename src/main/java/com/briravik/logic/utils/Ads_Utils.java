/*
 * Static ad-mediation layer that picks one of several ad SDKs, shows interstitials and fills
 * banner slots in a caller's layout. initialization() must run first: it resolves the shared
 * context, in debug mode overwrites every network model's flags, and then starts the enabled SDKs;
 * the interstitial request methods and showInterstitialAds(boolean) return early while mContext is
 * null. Each public show or renew call picks a provider by weighted random choice in
 * getCommonAdsProvider, then dispatches on that key to the matching SDK. A load failure raises
 * that network's reload counter and re-enters the dispatcher with default_ads until the counter
 * passes the Admob_Settings limit; after that final_default_ads takes over, or StartApp when the
 * failing network is itself the final default. Banner results reach the caller only through
 * Ads_Utils_Callback_Manager, and the SDK objects live in static fields shared by every screen.
 */
package com.briravik.logic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ExtendedAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.briravik.logic.AppController;
import com.briravik.logic.R;
import com.briravik.logic.inflater.Custom_Banner_Ads;
import com.briravik.logic.interface_mgr.Ads_Utils_Callback_Manager;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Project_Settings;
import com.briravik.logic.models.ads.Admob_Settings;
import com.briravik.logic.models.ads.Amazon_Ads_Model;
import com.briravik.logic.models.ads.Applovin_Ads_Model;
import com.briravik.logic.models.ads.Appnext_Ads_Model;
import com.briravik.logic.models.ads.Custom_Ads_Model;
import com.briravik.logic.models.ads.Facebook_Ads_Model;
import com.briravik.logic.models.ads.Google_Ads_Model;
import com.briravik.logic.models.ads.Startapp_Ads_Model;
import com.briravik.logic.models.ads.Unity_Ads_Model;
import com.briravik.logic.pages.Blank_Clear_Ads_Page;
import com.briravik.logic.pages.Blank_Page;
import com.briravik.logic.popup.CustomInterstitialAdsPopup;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

/**
 * Every member is static, so there is one set of SDK instances, one current interstitial provider
 * and one current banner provider for the whole process, whichever Activity calls in.
 */
public class Ads_Utils {

    /**
     * Provider keys. They are compared case-insensitively against currentInterstitialAdsProvider,
     * currentBannerAdsProvider, default_ads and final_default_ads. getDelayAds instead switches on
     * them, which matches case exactly, so a stored key must use this exact case to get its own
     * delay there.
     */
    public static final String AMAZON_ADS = "amazon_ads";
    public static final String APPLOVIN_ADS = "applovin_ads";
    public static final String APPNEXT_ADS = "appnext_ads";
    /**
     * Ad-type tags passed to getCommonAdsProvider and to each model's register and
     * updateFlagBasedOnAdsClick. getCommonAdsProvider treats any value other than BANNER_ADS as
     * interstitial.
     */
    public static final String BANNER_ADS = "BANNER_ADS";
    public static final String CUSTOM_ADS = "custom_ads";
    public static final String FACEBOOK_ADS = "facebook_ads";
    public static final String GOOGLE_ADS = "google_ads";
    public static final String INTERSTITIAL_ADS = "INTERSTITIAL_ADS";
    /**
     * Consent values compared with Admob_Settings.consent_status when building a Google request.
     * Only NON_PERSONALIZED_ADS adds the non-personalize extras bundle; PERSONALIZED_ADS,
     * UNKNOWN_ADS and any other value all produce a plain request.
     */
    public static final String NON_PERSONALIZED_ADS = "non_personalized";
    public static final String PERSONALIZED_ADS = "personalized";
    public static final String STARTAPP_ADS = "startapp_ads";
    public static final String UNITY_ADS = "unity_ads";
    /**
     * Fallback for consent status when the "current_consent_status" preference has never been
     * stored.
     */
    public static final String UNKNOWN_ADS = "unknow";

    /**
     * Master switch. When false, initialization skips consent and SDK setup, commonInterstitialAds
     * and commonRenewAd do nothing, and bannerAdsShown forces every banner view to GONE.
     */
    public static boolean isAdsShown = true;
    /**
     * Resolved once by initialization: Project_Settings.context when set, otherwise the
     * application context. Unity setup and display need it to be an Activity, and the
     * startActivity calls add FLAG_ACTIVITY_NEW_TASK because it may not be one.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Most recent custom banner view, replaced by each renewCustom call and destroyed by
     * clearBanner.
     */
    @SuppressLint("StaticFieldLeak")
    private static Custom_Banner_Ads mCustomBannerAd;

    /**
     * Most recent Amazon banner. renewAmazon replaces it, clearBanner destroys it and
     * bannerAdsShown toggles its visibility.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdLayout mAmazonBannerAd;

    /**
     * Most recent Google banner. Besides clearBanner and bannerAdsShown, onPause also destroys it
     * without clearing the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static com.google.android.gms.ads.AdView mGoogleBannerAd;

    /**
     * Most recent Appnext banner, created in renewAppnext and destroyed in clearBanner.
     */
    @SuppressLint("StaticFieldLeak")
    private static BannerView mAppnextBannerAd;

    /**
     * Most recent Facebook banner, created in renewFacebook even when the container has no
     * Facebook slot.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdView mFacebookBannerAd;

    /**
     * Interstitial instances are created lazily by the request methods on first use and then
     * reused; their listeners are attached only at creation, so each listener lives as long as its
     * instance.
     */
    private static InterstitialAd mAmazonInterstitialAd;

    private static com.google.android.gms.ads.InterstitialAd mGoogleInterstitialAd;

    private static com.facebook.ads.InterstitialAd mFacebookInterstitialAd;

    /**
     * Created on first AppLovin dispatch in commonInterstitialAds; unlike the others, its
     * listeners are set again before every show.
     */
    private static AppLovinInterstitialAdDialog mApplovinInterstitialAd;

    /**
     * Kept only so bannerAdsShown can toggle it; clearBanner empties its slot without destroying
     * it, relying on setAutoDestroy set at creation.
     */
    private static AppLovinAdView mApplovinBannerAd;

    private static Interstitial mAppnextInterstitialAd;

    /**
     * Assigned by the Unity banner listener when a view is delivered and cleared on unload, not by
     * renewUnityAd itself, so it stays null until a Unity banner has actually loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private static View mUnityBannerAd;

    @SuppressLint("StaticFieldLeak")
    private static TextView txt_Loading_Ads;

    /**
     * Order matters: resolve the context, apply debug overrides, refresh click-based flags on the
     * models, then, only if isAdsShown, read consent, start the SDKs and set up consent. Call it
     * before any show or renew method.
     */
    public static void initialization() {
        // Only the first call resolves the context; later calls keep the first value even if
        // Project_Settings.context has since been set or changed.
        if (mContext == null) {
            if (Project_Settings.context == null) {
                mContext = AppController.mInstance.getApplicationContext();
            } else {
                mContext = Project_Settings.context;
            }
        }

        // Debug mode overwrites the flags of every network before the SDKs start. Note that
        // Admob_Settings.is_banner_ads and is_interstitial_ads become false, so commonRenewAd and
        // commonInterstitialAds do nothing while these values stand.
        if (Project_Settings.isDebugMode) {
            // These delays feed getDelayAds. A show happens when Math.round(Math.random() * delay)
            // is 0, that is when the random product is below 0.5, so delay 4 gives about a 1 in 8
            // chance and delay 2 about 1 in 4.
            Admob_Settings.legal_ads_delay = 4;
            Admob_Settings.illegal_ads_delay = 2;
            Admob_Settings.legal_ads_on_cancel_delay = 4;
            Admob_Settings.illegal_ads_on_cancel_delay = 2;
            Admob_Settings.is_banner_ads = false;
            Admob_Settings.is_interstitial_ads = false;
            Admob_Settings.is_illegal_banner_ads = false;
            Admob_Settings.is_illegal_interstitial_ads = false;
            Admob_Settings.is_legal_banner_ads = false;
            Admob_Settings.is_legal_interstitial_ads = false;

            // StartApp is the only network whose is_ads stays true here besides Google, and both
            // legal and illegal placements are enabled for it.
            Startapp_Ads_Model.is_ads = true;
            Startapp_Ads_Model.is_banner_ads = true;
            Startapp_Ads_Model.is_interstitial_ads = true;
            Startapp_Ads_Model.is_illegal_banner_ads = true;
            Startapp_Ads_Model.is_illegal_interstitial_ads = true;
            Startapp_Ads_Model.is_initially_ads_container_visible = true;
            Startapp_Ads_Model.is_legal_banner_ads = true;
            Startapp_Ads_Model.is_legal_interstitial_ads = true;

            Facebook_Ads_Model.is_ads = false;
            Facebook_Ads_Model.is_banner_ads = true;
            Facebook_Ads_Model.is_interstitial_ads = true;
            Facebook_Ads_Model.is_illegal_banner_ads = false;
            Facebook_Ads_Model.is_illegal_interstitial_ads = false;
            Facebook_Ads_Model.is_initially_ads_container_visible = true;
            Facebook_Ads_Model.is_legal_banner_ads = true;
            Facebook_Ads_Model.is_legal_interstitial_ads = true;

            // With both defaults set to Google, a Google failure past the reload limit falls
            // through to StartApp, because the failure handlers avoid re-dispatching to the
            // network that just failed.
            Admob_Settings.default_ads = GOOGLE_ADS;
            Admob_Settings.final_default_ads = GOOGLE_ADS;

            Applovin_Ads_Model.is_ads = false;
            Applovin_Ads_Model.is_banner_ads = true;
            Applovin_Ads_Model.is_interstitial_ads = true;

            Appnext_Ads_Model.is_ads = false;
            Appnext_Ads_Model.is_banner_ads = true;
            Appnext_Ads_Model.is_interstitial_ads = true;
            Appnext_Ads_Model.is_legal_banner_ads = true;
            Appnext_Ads_Model.is_legal_interstitial_ads = true;
            Appnext_Ads_Model.is_illegal_banner_ads = true;
            Appnext_Ads_Model.is_illegal_interstitial_ads = true;
            Appnext_Ads_Model.is_initially_ads_container_visible = false;

            Amazon_Ads_Model.is_enable_logging = true;
            Amazon_Ads_Model.is_testing_mode = true;
            Amazon_Ads_Model.is_ads = false;
            Amazon_Ads_Model.is_banner_ads = true;
            Amazon_Ads_Model.is_interstitial_ads = true;
            Amazon_Ads_Model.is_illegal_banner_ads = false;

            Google_Ads_Model.is_permanent_safety_layer = true;
            Google_Ads_Model.is_ads = true;
            Google_Ads_Model.is_banner_ads = true;
            Google_Ads_Model.is_interstitial_ads = true;
            Google_Ads_Model.is_illegal_banner_ads = false;
            Google_Ads_Model.is_illegal_interstitial_ads = false;
            Google_Ads_Model.is_initially_ads_container_visible = false;
            Google_Ads_Model.is_legal_banner_ads = true;
            Google_Ads_Model.is_legal_interstitial_ads = true;

            Custom_Ads_Model.is_ads = false;
            Custom_Ads_Model.is_banner_ads = true;
            Custom_Ads_Model.is_interstitial_ads = true;
            Custom_Ads_Model.is_illegal_banner_ads = true;

            Unity_Ads_Model.is_debug_mode = true;
            Unity_Ads_Model.is_test_mode = true;
            Unity_Ads_Model.ads_app_id = "YOUR_UNITY_GAME_ID";
            Unity_Ads_Model.banner_ad_unit_id = "banner";
            Unity_Ads_Model.interstitial_ad_unit_id = "Interstitial";
            Unity_Ads_Model.is_ads = false;
            Unity_Ads_Model.is_banner_ads = true;
            Unity_Ads_Model.is_interstitial_ads = true;
            Unity_Ads_Model.is_illegal_banner_ads = true;
            Unity_Ads_Model.is_initially_ads_container_visible = true;

            // Per-day click limits are stored on the models here, before updateFlagBasedOnAdsClick
            // runs below, so those calls see these values in debug mode.
            Unity_Ads_Model.ads_banner_clicks_per_duration_day = 3;
            Facebook_Ads_Model.ads_banner_clicks_per_duration_day = 3;
            Google_Ads_Model.ads_interstitial_clicks_per_duration_day = 3;
            Google_Ads_Model.ads_banner_clicks_per_duration_day = 2;
            Amazon_Ads_Model.ads_banner_clicks_per_duration_day = 3;
            Applovin_Ads_Model.ads_banner_clicks_per_duration_day = 3;
            Appnext_Ads_Model.ads_banner_clicks_per_duration_day = 3;

            Google_Ads_Model.is_interstitial_safety_layer_one_click_remove = false;
            Google_Ads_Model.is_banner_safety_layer_one_click_remove = false;

            // Equal weights of 100 give every eligible network the same share in
            // getCommonAdsProvider; a network whose flags make it ineligible contributes 0
            // regardless of this value.
            Unity_Ads_Model.visibility_percentage = 100;
            Google_Ads_Model.visibility_percentage = 100;
            Facebook_Ads_Model.visibility_percentage = 100;
            Amazon_Ads_Model.visibility_percentage = 100;
            Startapp_Ads_Model.visibility_percentage = 100;
            Applovin_Ads_Model.visibility_percentage = 100;
            Appnext_Ads_Model.visibility_percentage = 100;
            Custom_Ads_Model.visibility_percentage = 100;

            Google_Ads_Model.ads_app_id = "YOUR_ADMOB_APP_ID";
            Google_Ads_Model.interstitial_ad_unit_id = "ca-app-pub-3940256099942544/1033173712";
            Google_Ads_Model.banner_ad_unit_id = "ca-app-pub-3940256099942544/6300978111";
        }

        // The click-based refresh runs for six models after the debug block, so whatever it
        // changes applies on top of the debug values. The StartApp and Custom models are not
        // refreshed here.
        Facebook_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Facebook_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        Applovin_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Applovin_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        Appnext_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Appnext_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        Amazon_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Amazon_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        Google_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Google_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        Unity_Ads_Model.updateFlagBasedOnAdsClick(INTERSTITIAL_ADS);
        Unity_Ads_Model.updateFlagBasedOnAdsClick(BANNER_ADS);

        // With isAdsShown false, consent is not read and no SDK is initialized.
        if (isAdsShown) {
            // A missing preference yields UNKNOWN_ADS, which the Google request builders treat
            // like any non-"non_personalized" value: a plain request.
            Admob_Settings.consent_status = SharedPreferenceManager.get_SharePreferences().getString("current_consent_status", UNKNOWN_ADS);
            // The SDKs are started before General_Utils.setupConsentAds runs.
            initialize_AdNetwork();
            General_Utils.setupConsentAds(mContext);
        }
    }

    /**
     * Each SDK is started only when its model's is_ads flag is set. AppLovin and the custom ads
     * have no setup step here; AppLovin is obtained on demand through AppLovinSdk.getInstance when
     * an interstitial is first shown.
     */
    private static void initialize_AdNetwork() {
        if (Google_Ads_Model.is_ads)
            MobileAds.initialize(mContext, Google_Ads_Model.ads_app_id);

        if (Startapp_Ads_Model.is_ads)
            StartAppSDK.init(mContext, Startapp_Ads_Model.ads_app_id, true);

        if (Appnext_Ads_Model.is_ads)
            Appnext.init(mContext);

        // Unity is initialized only when mContext is not the application context, because
        // initialize takes an Activity and the cast of an application context would throw. Without
        // this, UnityAds.isReady stays false and Unity requests go to the fallback chain.
        if (Unity_Ads_Model.is_ads && !mContext.equals(AppController.mInstance.getApplicationContext())) {
            UnityAds.setDebugMode(Unity_Ads_Model.is_debug_mode);
            // The listener callbacks are empty; readiness is checked later by polling
            // UnityAds.isReady on each dispatch.
            UnityAds.initialize((Activity) mContext, Unity_Ads_Model.ads_app_id, new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                }

                @Override
                public void onUnityAdsStart(String placementId) {
                }

                @Override
                public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                }
            }, Unity_Ads_Model.is_test_mode);
        }

        // Logging and testing mode are applied before the app key. An IllegalArgumentException
        // from setAppKey is caught and printed, so initialization continues with Amazon left
        // without a key.
        if (Amazon_Ads_Model.is_ads) {
            AdRegistration.enableLogging(Amazon_Ads_Model.is_enable_logging);
            AdRegistration.enableTesting(Amazon_Ads_Model.is_testing_mode);
            try {
                AdRegistration.setAppKey(Amazon_Ads_Model.ads_app_id);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called after any successful interstitial show. It covers the five networks whose failure
     * paths increment an interstitial counter, so the next failure on any of them starts counting
     * from 1 again.
     */
    private static void resetAllInterstitialAdsReloadCount() {
        Google_Ads_Model.interstitial_ads_reload_count = 0;
        Unity_Ads_Model.interstitial_ads_reload_count = 0;
        Facebook_Ads_Model.interstitial_ads_reload_count = 0;
        Amazon_Ads_Model.interstitial_ads_reload_count = 0;
        Appnext_Ads_Model.interstitial_ads_reload_count = 0;
    }

    //____________________________________ Interstitial Ads ________________________________________
    public static String currentInterstitialAdsProvider = "";
    /**
     * Preloads a Google interstitial so commonInterstitialAds can show it on a later call. Returns
     * without doing anything when interstitials are off globally or for Google, or when
     * initialization has not yet set mContext.
     */
    private static void requestGoogleInterstitial() {
        if (!Admob_Settings.is_interstitial_ads || !Google_Ads_Model.is_interstitial_ads || mContext == null)
            return;

        if (mGoogleInterstitialAd == null) {
            mGoogleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            mGoogleInterstitialAd.setAdUnitId(Google_Ads_Model.interstitial_ad_unit_id);
            // The listener is attached once, when the instance is first created, and drives both
            // retry and fallback for every later load.
            mGoogleInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Example with Admob_Settings.interstitial_ads_reload_count at 2: failures 1
                    // and 2 re-dispatch to default_ads; failure 3 goes to final_default_ads, or to
                    // StartApp when that final default is Google, so the failing network is not
                    // chosen again.
                    Google_Ads_Model.interstitial_ads_reload_count++;
                    if (Google_Ads_Model.interstitial_ads_reload_count <= Admob_Settings.interstitial_ads_reload_count) {
                        // Re-dispatching shows at once through the random delay gate; if
                        // default_ads is Google and nothing is loaded, commonInterstitialAds calls
                        // back into requestGoogleInterstitial, which is how a retry load happens,
                        // bounded by the counter.
                        showInterstitialAds(Admob_Settings.default_ads);
                    } else {
                        if (Admob_Settings.final_default_ads.equalsIgnoreCase(GOOGLE_ADS)) {
                            showInterstitialAds(STARTAPP_ADS);
                        } else {
                            showInterstitialAds(Admob_Settings.final_default_ads);
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // A click is recorded on the Google model under INTERSTITIAL_ADS, separately
                    // from banner clicks.
                    Google_Ads_Model.register(INTERSTITIAL_ADS);
                }

                @Override
                public void onAdClosed() {
                    // Starts the next load as soon as the ad is closed, so an ad is ready for the
                    // next show.
                    requestGoogleInterstitial();
                }
            });
        }

        // Skips the request while a load is in progress or an ad is already waiting, so one
        // instance never has two loads in flight.
        if (!mGoogleInterstitialAd.isLoading() && !mGoogleInterstitialAd.isLoaded()) {
            AdRequest interstitialAdRequest;

            // Chooses the request by consent status; only "non_personalized" attaches the
            // non-personalize extras to the AdMob adapter.
            if (PERSONALIZED_ADS.equals(Admob_Settings.consent_status)) {
                interstitialAdRequest = new AdRequest.Builder().build();
            } else if (NON_PERSONALIZED_ADS.equals(Admob_Settings.consent_status)) {
                interstitialAdRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Google_Ads_Model.non_personalize_extras).build();
            } else {
                interstitialAdRequest = new AdRequest.Builder().build();
            }

            try {
                // An IllegalStateException from loadAd is logged and swallowed; the counter is not
                // raised for it, since only onAdFailedToLoad does that.
                mGoogleInterstitialAd.loadAd(interstitialAdRequest);
            } catch (IllegalStateException e) {
                Log.d("Error Ads : ", e.toString());
            }
        }
    }

    /**
     * Facebook counterpart of requestGoogleInterstitial, with the same guards, lazy creation and
     * fallback chain; it also starts Blank_Page when the ad is displayed and the model's
     * safety-layer flag is set.
     */
    private static void requestFacebookInterstitial() {
        if (!Admob_Settings.is_interstitial_ads || !Facebook_Ads_Model.is_interstitial_ads || mContext == null)
            return;

        if (mFacebookInterstitialAd == null) {
            mFacebookInterstitialAd = new com.facebook.ads.InterstitialAd(mContext, Facebook_Ads_Model.interstitial_ad_unit_id);
            mFacebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // FLAG_ACTIVITY_NEW_TASK is required because mContext may be the application
                    // context, which cannot start an Activity without it.
                    if (Facebook_Ads_Model.is_Interstitial_Safety_Layer) {
                        Intent intent = new Intent(mContext, Blank_Page.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Reloads after dismissal so the next show has an ad ready.
                    requestFacebookInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Same counter and fallback rule as Google: default_ads while the count is
                    // within the limit, then final_default_ads, or StartApp when that is Facebook.
                    Facebook_Ads_Model.interstitial_ads_reload_count++;
                    if (Facebook_Ads_Model.interstitial_ads_reload_count <= Admob_Settings.interstitial_ads_reload_count) {
                        showInterstitialAds(Admob_Settings.default_ads);
                    } else {
                        if (Admob_Settings.final_default_ads.equalsIgnoreCase(FACEBOOK_ADS)) {
                            showInterstitialAds(STARTAPP_ADS);
                        } else {
                            showInterstitialAds(Admob_Settings.final_default_ads);
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Clicks are recorded on the Facebook model under INTERSTITIAL_ADS.
                    Facebook_Ads_Model.register(INTERSTITIAL_ADS);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }

        // Only a loaded ad is checked here; there is no in-progress check, so a call while a load
        // is running issues another loadAd on the same instance.
        if (!mFacebookInterstitialAd.isAdLoaded()) {
            try {
                mFacebookInterstitialAd.loadAd();
            } catch (IllegalStateException e) {
                Log.d("Error : ", e.toString());
            }
        }
    }

    /**
     * Appnext counterpart: lazily builds the interstitial with separate callbacks for click, load,
     * close and error, then loads when nothing is ready.
     */
    private static void requestAppnextInterstitial() {
        if (!Admob_Settings.is_interstitial_ads || !Appnext_Ads_Model.is_interstitial_ads || mContext == null)
            return;

        if (mAppnextInterstitialAd == null) {
            mAppnextInterstitialAd = new Interstitial(mContext, Appnext_Ads_Model.interstitial_ad_unit_id);
            mAppnextInterstitialAd.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {
                    // Each click is recorded on the Appnext model under INTERSTITIAL_ADS.
                    Appnext_Ads_Model.register(INTERSTITIAL_ADS);
                }
            });

            mAppnextInterstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String placementID) {
                }
            });

            mAppnextInterstitialAd.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    // Reloading on close keeps one ad ready for the next dispatch.
                    requestAppnextInterstitial();
                }
            });

            mAppnextInterstitialAd.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                    // Same counter and fallback rule as the other networks, with StartApp used
                    // when Appnext is itself the final default.
                    Appnext_Ads_Model.interstitial_ads_reload_count++;
                    if (Appnext_Ads_Model.interstitial_ads_reload_count <= Admob_Settings.interstitial_ads_reload_count) {
                        showInterstitialAds(Admob_Settings.default_ads);
                    } else {
                        if (Admob_Settings.final_default_ads.equalsIgnoreCase(APPNEXT_ADS)) {
                            showInterstitialAds(STARTAPP_ADS);
                        } else {
                            showInterstitialAds(Admob_Settings.final_default_ads);
                        }
                    }
                }
            });
        }

        // Either an IllegalArgumentException or an IllegalStateException from loadAd is logged and
        // swallowed, without touching the reload counter.
        if (!mAppnextInterstitialAd.isAdLoaded()) {
            try {
                try {
                    mAppnextInterstitialAd.loadAd();
                } catch (IllegalArgumentException e) {
                    Log.d("Error : ", e.toString());
                }
            } catch (IllegalStateException e) {
                Log.d("Error : ", e.toString());
            }
        }
    }

    /**
     * Amazon counterpart. The interstitial is created with the context only, and readiness is
     * checked through isReady rather than a loaded flag.
     */
    private static void requestAmazonInterstitial() {
        if (!Admob_Settings.is_interstitial_ads || !Amazon_Ads_Model.is_interstitial_ads || mContext == null)
            return;

        if (mAmazonInterstitialAd == null) {
            mAmazonInterstitialAd = new InterstitialAd(mContext);
            mAmazonInterstitialAd.setListener(new ExtendedAdListener() {
                @Override
                public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
                }

                @Override
                public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, com.amazon.device.ads.AdError adError) {
                    // Failure handling matches the other networks, falling to StartApp when Amazon
                    // is itself the final default.
                    Amazon_Ads_Model.interstitial_ads_reload_count++;
                    if (Amazon_Ads_Model.interstitial_ads_reload_count <= Admob_Settings.interstitial_ads_reload_count) {
                        showInterstitialAds(Admob_Settings.default_ads);
                    } else {
                        if (Admob_Settings.final_default_ads.equalsIgnoreCase(AMAZON_ADS)) {
                            showInterstitialAds(STARTAPP_ADS);
                        } else {
                            showInterstitialAds(Admob_Settings.final_default_ads);
                        }
                    }
                }

                @Override
                public void onAdExpanded(com.amazon.device.ads.Ad ad) {
                    // On expansion the safety-layer flag starts Blank_Page, and a click is then
                    // recorded under INTERSTITIAL_ADS whether or not the flag is set.
                    if (Amazon_Ads_Model.is_Interstitial_Safety_Layer) {
                        Intent intent = new Intent(mContext, Blank_Page.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    Amazon_Ads_Model.register(INTERSTITIAL_ADS);
                }

                @Override
                public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
                }

                @Override
                public void onAdDismissed(com.amazon.device.ads.Ad ad) {
                    // Reloading on dismissal keeps an ad ready for the next dispatch.
                    requestAmazonInterstitial();
                }

                @Override
                public void onAdResized(com.amazon.device.ads.Ad ad, Rect rect) {
                    // A resize starts Blank_Page under the same flag, but records no click.
                    if (Amazon_Ads_Model.is_Interstitial_Safety_Layer) {
                        Intent intent = new Intent(mContext, Blank_Page.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onAdExpired(com.amazon.device.ads.Ad ad) {
                }
            });
        }

        // Loads only when no ad is ready; an IllegalStateException is logged and the counter is
        // not raised.
        if (!mAmazonInterstitialAd.isReady()) {
            try {
                mAmazonInterstitialAd.loadAd();
            } catch (IllegalStateException e) {
                Log.d("Error : ", e.toString());
            }
        }
    }

    /**
     * Used by every failure path. It bypasses the eligibility gate and getCommonAdsProvider,
     * overwriting currentInterstitialAdsProvider with the forced key, and always uses the normal
     * delays rather than the on-cancel delays.
     */
    private static void showInterstitialAds(String forcedInterstitialAdsProvider) {
        currentInterstitialAdsProvider = forcedInterstitialAdsProvider;
        commonInterstitialAds(getDelayAds(currentInterstitialAdsProvider, Admob_Settings.legal_ads_delay, Admob_Settings.illegal_ads_delay));
    }

    /**
     * Turns off StartApp return ads; commonInterstitialAds turns them off again on each call and
     * back on only just before a StartApp show.
     */
    public static void preventInterstitialAds() {
        StartAppSDK.enableReturnAds(false);
    }

    /**
     * The gate requires, for the chosen mode, the Admob_Settings mode flag plus at least one
     * network with both its interstitial flag and its matching mode flag. is_ads is not checked
     * here; getCommonAdsProvider applies it, and an empty result means nothing is shown.
     */
    public static void showInterstitialAds(boolean is_legal) {
        if (mContext != null) {
            if ((is_legal && Admob_Settings.is_legal_interstitial_ads && ((Google_Ads_Model.is_interstitial_ads && Google_Ads_Model.is_legal_interstitial_ads) || (Unity_Ads_Model.is_interstitial_ads && Unity_Ads_Model.is_legal_interstitial_ads) || (Facebook_Ads_Model.is_interstitial_ads && Facebook_Ads_Model.is_legal_interstitial_ads) || (Amazon_Ads_Model.is_interstitial_ads && Amazon_Ads_Model.is_legal_interstitial_ads) || (Appnext_Ads_Model.is_interstitial_ads && Appnext_Ads_Model.is_legal_interstitial_ads) || (Startapp_Ads_Model.is_interstitial_ads && Startapp_Ads_Model.is_legal_interstitial_ads) || (Custom_Ads_Model.is_interstitial_ads && Custom_Ads_Model.is_legal_interstitial_ads) || (Applovin_Ads_Model.is_interstitial_ads && Applovin_Ads_Model.is_legal_interstitial_ads))) ||
                    (!is_legal && Admob_Settings.is_illegal_interstitial_ads && ((Google_Ads_Model.is_interstitial_ads && Google_Ads_Model.is_illegal_interstitial_ads) || (Unity_Ads_Model.is_interstitial_ads && Unity_Ads_Model.is_illegal_interstitial_ads) || (Facebook_Ads_Model.is_interstitial_ads && Facebook_Ads_Model.is_illegal_interstitial_ads) || (Amazon_Ads_Model.is_interstitial_ads && Amazon_Ads_Model.is_illegal_interstitial_ads) || (Appnext_Ads_Model.is_interstitial_ads && Appnext_Ads_Model.is_illegal_interstitial_ads) || (Startapp_Ads_Model.is_interstitial_ads && Startapp_Ads_Model.is_illegal_interstitial_ads) || (Custom_Ads_Model.is_interstitial_ads && Custom_Ads_Model.is_illegal_interstitial_ads) || (Applovin_Ads_Model.is_interstitial_ads && Applovin_Ads_Model.is_illegal_interstitial_ads)))) {

                currentInterstitialAdsProvider = getAdsProvider(INTERSTITIAL_ADS, is_legal);
                if (!currentInterstitialAdsProvider.equalsIgnoreCase("")) {
                    commonInterstitialAds(getDelayAds(currentInterstitialAdsProvider, Admob_Settings.legal_ads_delay, Admob_Settings.illegal_ads_delay));
                }
            }
        }
    }

    /**
     * Same gate and provider choice as showInterstitialAds(boolean), but without the mContext
     * check, and with the on-cancel delays passed to getDelayAds.
     */
    public static void showInterstitialAdsOnConfirm(boolean is_legal) {
        if ((is_legal && Admob_Settings.is_legal_interstitial_ads && ((Google_Ads_Model.is_interstitial_ads && Google_Ads_Model.is_legal_interstitial_ads) || (Unity_Ads_Model.is_interstitial_ads && Unity_Ads_Model.is_legal_interstitial_ads) || (Facebook_Ads_Model.is_interstitial_ads && Facebook_Ads_Model.is_legal_interstitial_ads) || (Amazon_Ads_Model.is_interstitial_ads && Amazon_Ads_Model.is_legal_interstitial_ads) || (Appnext_Ads_Model.is_interstitial_ads && Appnext_Ads_Model.is_legal_interstitial_ads) || (Startapp_Ads_Model.is_interstitial_ads && Startapp_Ads_Model.is_legal_interstitial_ads) || (Custom_Ads_Model.is_interstitial_ads && Custom_Ads_Model.is_legal_interstitial_ads) || (Applovin_Ads_Model.is_interstitial_ads && Applovin_Ads_Model.is_legal_interstitial_ads))) ||
                (!is_legal && Admob_Settings.is_illegal_interstitial_ads && ((Google_Ads_Model.is_interstitial_ads && Google_Ads_Model.is_illegal_interstitial_ads) || (Unity_Ads_Model.is_interstitial_ads && Unity_Ads_Model.is_illegal_interstitial_ads) || (Facebook_Ads_Model.is_interstitial_ads && Facebook_Ads_Model.is_illegal_interstitial_ads) || (Amazon_Ads_Model.is_interstitial_ads && Amazon_Ads_Model.is_illegal_interstitial_ads) || (Appnext_Ads_Model.is_interstitial_ads && Appnext_Ads_Model.is_illegal_interstitial_ads) || (Startapp_Ads_Model.is_interstitial_ads && Startapp_Ads_Model.is_illegal_interstitial_ads) || (Custom_Ads_Model.is_interstitial_ads && Custom_Ads_Model.is_illegal_interstitial_ads) || (Applovin_Ads_Model.is_interstitial_ads && Applovin_Ads_Model.is_illegal_interstitial_ads)))) {

            currentInterstitialAdsProvider = getAdsProvider(INTERSTITIAL_ADS, is_legal);
            if (!currentInterstitialAdsProvider.equalsIgnoreCase("")) {
                commonInterstitialAds(getDelayAds(currentInterstitialAdsProvider, Admob_Settings.legal_ads_on_cancel_delay, Admob_Settings.illegal_ads_on_cancel_delay));
            }
        }
    }

    /**
     * Dispatches on currentInterstitialAdsProvider. Each network branch shows only when its ad is
     * ready and the random gate passes, then resets all reload counters. When a Google, Appnext,
     * Facebook or Amazon ad is not ready, nothing is shown and a load is started instead.
     */
    private static void commonInterstitialAds(int delay) {
        // Return ads are switched off first, so they stay off for every branch except the StartApp
        // ones, which re-enable them just before showing.
        StartAppSDK.enableReturnAds(false);
        if (isAdsShown && Admob_Settings.is_interstitial_ads) {
            if (currentInterstitialAdsProvider != null && !currentInterstitialAdsProvider.equalsIgnoreCase("")) {
                if (currentInterstitialAdsProvider.equalsIgnoreCase(STARTAPP_ADS) && Startapp_Ads_Model.is_ads) {
                    // With delay d, Math.round(Math.random() * d) is 0 only when the product is
                    // below 0.5: d = 4 gives 1 in 8, d = 1 gives 1 in 2, and d = 0 always shows.
                    if (Math.round(Math.random() * delay) == 0) {
                        StartAppSDK.enableReturnAds(true);
                        StartAppAd.showAd(mContext);
                        resetAllInterstitialAdsReloadCount();
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(APPLOVIN_ADS) && Applovin_Ads_Model.is_ads) {
                    // Built on first AppLovin dispatch from the SDK instance for mContext; this is
                    // AppLovin's only setup in this code.
                    if (mApplovinInterstitialAd == null) {
                        mApplovinInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext);
                    }

                    if (mApplovinInterstitialAd != null) {
                        if (Math.round(Math.random() * delay) == 0) {
                            // Listeners are set again on every show, replacing the previous ones
                            // on the shared dialog.
                            mApplovinInterstitialAd.setAdClickListener(new AppLovinAdClickListener() {
                                @Override
                                public void adClicked(AppLovinAd ad) {
                                    Applovin_Ads_Model.register(INTERSTITIAL_ADS);
                                }
                            });

                            mApplovinInterstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                                @Override
                                public void adDisplayed(AppLovinAd ad) {
                                    // Once the ad is displayed, the safety-layer flag starts
                                    // Blank_Page over it.
                                    if (Applovin_Ads_Model.is_Interstitial_Safety_Layer) {
                                        Intent intent = new Intent(mContext, Blank_Page.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                }

                                @Override
                                public void adHidden(AppLovinAd ad) {
                                }
                            });

                            // Blank_Clear_Ads_Page is started with isFinish false before the
                            // dialog is shown, so it sits under the ad; Blank_Page follows from
                            // the display listener.
                            if (Applovin_Ads_Model.is_Interstitial_Safety_Layer) {
                                Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("isFinish", false);
                                mContext.startActivity(intent);
                            }

                            mApplovinInterstitialAd.show();

                            resetAllInterstitialAdsReloadCount();
                        }
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(GOOGLE_ADS) && Google_Ads_Model.is_ads) {
                    // Shows only a loaded ad; otherwise it falls to the else branch and requests
                    // one, so this call shows nothing.
                    if (mGoogleInterstitialAd != null && mGoogleInterstitialAd.isLoaded()) {
                        if (mGoogleInterstitialAd != null) {
                            if (Math.round(Math.random() * delay) == 0) {
                                // Under the safety-layer flag, Blank_Clear_Ads_Page is started
                                // before show and Blank_Page is started later through the Handler
                                // below.
                                if (Google_Ads_Model.is_Interstitial_Safety_Layer) {
                                    Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("isFinish", false);
                                    mContext.startActivity(intent);
                                }

                                mGoogleInterstitialAd.show();
                                resetAllInterstitialAdsReloadCount();

                                if (Google_Ads_Model.is_Interstitial_Safety_Layer) {
                                    // new Handler() binds to the calling thread's Looper, so this
                                    // must run on a thread that has one; Blank_Page starts after
                                    // safety_layer_delay_millisecond.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(mContext, Blank_Page.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                    }, Google_Ads_Model.safety_layer_delay_millisecond);
                                }
                            }
                        }
                    } else {
                        requestGoogleInterstitial();
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(UNITY_ADS) && Unity_Ads_Model.is_ads) {
                    // Unity has no request method here: a placement that is not ready counts as a
                    // failure right away and follows the same default_ads / final_default_ads /
                    // StartApp chain.
                    if (!UnityAds.isReady(Unity_Ads_Model.interstitial_ad_unit_id)) {
                        Unity_Ads_Model.interstitial_ads_reload_count++;
                        if (Unity_Ads_Model.interstitial_ads_reload_count <= Admob_Settings.interstitial_ads_reload_count) {
                            showInterstitialAds(Admob_Settings.default_ads);
                        } else {
                            if (Admob_Settings.final_default_ads.equalsIgnoreCase(UNITY_ADS)) {
                                showInterstitialAds(STARTAPP_ADS);
                            } else {
                                showInterstitialAds(Admob_Settings.final_default_ads);
                            }
                        }
                    } else {
                        // When ready, the same random gate applies; the cast requires mContext to
                        // be an Activity, which holds whenever Unity was initialized.
                        if (Math.round(Math.random() * delay) == 0) {
                            if (Unity_Ads_Model.is_Interstitial_Safety_Layer) {
                                Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("isFinish", false);
                                mContext.startActivity(intent);
                            }

                            UnityAds.show((Activity) mContext, Unity_Ads_Model.interstitial_ad_unit_id);
                            resetAllInterstitialAdsReloadCount();

                            if (Unity_Ads_Model.is_Interstitial_Safety_Layer) {
                                // The delayed Blank_Page uses Unity's own
                                // safety_layer_delay_millisecond rather than Google's.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, Blank_Page.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    }
                                }, Unity_Ads_Model.safety_layer_delay_millisecond);
                            }
                        }
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(APPNEXT_ADS) && Appnext_Ads_Model.is_ads) {
                    // Same show-or-request pattern as Google, with the Appnext safety-layer delay.
                    if (mAppnextInterstitialAd != null && mAppnextInterstitialAd.isAdLoaded()) {
                        if (mAppnextInterstitialAd != null) {
                            if (Math.round(Math.random() * delay) == 0) {
                                if (Appnext_Ads_Model.is_Interstitial_Safety_Layer) {
                                    Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("isFinish", false);
                                    mContext.startActivity(intent);
                                }

                                mAppnextInterstitialAd.showAd();
                                resetAllInterstitialAdsReloadCount();

                                if (Appnext_Ads_Model.is_Interstitial_Safety_Layer) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(mContext, Blank_Page.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                    }, Appnext_Ads_Model.safety_layer_delay_millisecond);
                                }
                            }
                        }
                    } else {
                        requestAppnextInterstitial();
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(FACEBOOK_ADS) && Facebook_Ads_Model.is_ads) {
                    // Facebook shows with Blank_Clear_Ads_Page before it; its Blank_Page is
                    // started by the interstitial's display listener instead of a timer.
                    if (mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded()) {
                        if (mFacebookInterstitialAd != null) {
                            if (Math.round(Math.random() * delay) == 0) {
                                if (Facebook_Ads_Model.is_Interstitial_Safety_Layer) {
                                    Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("isFinish", false);
                                    mContext.startActivity(intent);
                                }

                                mFacebookInterstitialAd.show();
                                resetAllInterstitialAdsReloadCount();
                            }
                        }
                    } else {
                        requestFacebookInterstitial();
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(AMAZON_ADS) && Amazon_Ads_Model.is_ads) {
                    // Amazon readiness comes from isReady; Blank_Page is started from its expand
                    // and resize callbacks rather than from here.
                    if (mAmazonInterstitialAd != null && mAmazonInterstitialAd.isReady()) {
                        if (mAmazonInterstitialAd != null) {
                            if (Math.round(Math.random() * delay) == 0) {
                                if (Amazon_Ads_Model.is_Interstitial_Safety_Layer) {
                                    Intent intent = new Intent(mContext, Blank_Clear_Ads_Page.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("isFinish", false);
                                    mContext.startActivity(intent);
                                }

                                mAmazonInterstitialAd.showAd();
                                resetAllInterstitialAdsReloadCount();
                            }
                        }
                    } else {
                        requestAmazonInterstitial();
                    }
                } else if (currentInterstitialAdsProvider.equalsIgnoreCase(CUSTOM_ADS)) {
                    // Custom interstitials open CustomInterstitialAdsPopup with no random gate and
                    // no is_ads check; REORDER_TO_FRONT brings an existing instance forward rather
                    // than stacking a new one.
                    Intent intent = new Intent(mContext, CustomInterstitialAdsPopup.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                    resetAllInterstitialAdsReloadCount();
                } else {
                    // Reached when the key matches a network whose is_ads is false, or matches no
                    // key; StartApp is then shown with no random gate and without checking
                    // Startapp_Ads_Model.is_ads.
                    StartAppSDK.enableReturnAds(true);
                    StartAppAd.showAd(mContext);
                    resetAllInterstitialAdsReloadCount();
                }
            } else {
                // A null or empty provider also falls back to an unconditional StartApp show.
                StartAppSDK.enableReturnAds(true);
                StartAppAd.showAd(mContext);
                resetAllInterstitialAdsReloadCount();
            }
        }
    }

    //_____________________________________________ Banner _________________________________________
    public static String currentBannerAdsProvider = "";
    /**
     * The gate mirrors the interstitial one using banner flags. An empty provider reports
     * ads_Loaded with an empty string; a failed gate reports the previous
     * currentBannerAdsProvider, so the caller always gets one callback even when nothing loads.
     */
    public static void renewAd(RelativeLayout rl_Ads_Container, Activity activity, boolean is_legal, Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        if ((is_legal && Admob_Settings.is_legal_banner_ads && ((Google_Ads_Model.is_banner_ads && Google_Ads_Model.is_legal_banner_ads) || (Unity_Ads_Model.is_banner_ads && Unity_Ads_Model.is_legal_banner_ads) || (Facebook_Ads_Model.is_banner_ads && Facebook_Ads_Model.is_legal_banner_ads) || (Amazon_Ads_Model.is_banner_ads && Amazon_Ads_Model.is_legal_banner_ads) || (Appnext_Ads_Model.is_banner_ads && Appnext_Ads_Model.is_legal_banner_ads) || (Startapp_Ads_Model.is_banner_ads && Startapp_Ads_Model.is_legal_banner_ads) || (Custom_Ads_Model.is_banner_ads && Custom_Ads_Model.is_legal_banner_ads) || (Applovin_Ads_Model.is_banner_ads && Applovin_Ads_Model.is_legal_banner_ads))) ||
                (!is_legal && Admob_Settings.is_illegal_banner_ads && ((Google_Ads_Model.is_banner_ads && Google_Ads_Model.is_illegal_banner_ads) || (Unity_Ads_Model.is_banner_ads && Unity_Ads_Model.is_illegal_banner_ads) || (Facebook_Ads_Model.is_banner_ads && Facebook_Ads_Model.is_illegal_banner_ads) || (Amazon_Ads_Model.is_banner_ads && Amazon_Ads_Model.is_illegal_banner_ads) || (Appnext_Ads_Model.is_banner_ads && Appnext_Ads_Model.is_illegal_banner_ads) || (Startapp_Ads_Model.is_banner_ads && Startapp_Ads_Model.is_illegal_banner_ads) || (Custom_Ads_Model.is_banner_ads && Custom_Ads_Model.is_illegal_banner_ads) || (Applovin_Ads_Model.is_banner_ads && Applovin_Ads_Model.is_illegal_banner_ads)))
        ) {

            currentBannerAdsProvider = getAdsProvider(BANNER_ADS, is_legal);
            if (!currentBannerAdsProvider.equalsIgnoreCase("")) {
                commonRenewAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else {
                ads_utils_callback_manager.ads_Loaded("");
            }
        } else {
            ads_utils_callback_manager.ads_Loaded(currentBannerAdsProvider);
        }
    }

    /**
     * Overload used by the failure listeners: it forces the provider, skipping both the gate and
     * the random choice.
     */
    private static void renewAd(RelativeLayout rl_Ads_Container, Activity activity, String forcedBannerAdsProvider,
                                Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        currentBannerAdsProvider = forcedBannerAdsProvider;
        commonRenewAd(rl_Ads_Container, activity, ads_utils_callback_manager);
    }

    /**
     * Does nothing without a container, with ads off, or with banners off globally. Otherwise it
     * clears every banner slot in the activity, reports the chosen network's initial container
     * visibility, and builds that network's banner in the container.
     */
    private static void commonRenewAd(RelativeLayout rl_Ads_Container, Activity activity, final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        if (rl_Ads_Container != null && isAdsShown && Admob_Settings.is_banner_ads) {
            clearBanner(activity);
            if (currentBannerAdsProvider.equalsIgnoreCase(GOOGLE_ADS) && Google_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Google_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewGoogleAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(UNITY_ADS) && Unity_Ads_Model.is_ads && UnityAds.isReady(Unity_Ads_Model.banner_ad_unit_id)) {
                // Unity is chosen only when its banner placement is already ready; otherwise
                // control reaches the final branch and StartApp is used instead.
                ads_utils_callback_manager.ads_Container_Visibility(Unity_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewUnityAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(STARTAPP_ADS) && Startapp_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Startapp_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewStartAppAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(APPLOVIN_ADS) && Applovin_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Applovin_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewApplovinAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(APPNEXT_ADS) && Appnext_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Appnext_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewAppnext(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(FACEBOOK_ADS) && Facebook_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Facebook_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewFacebook(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(AMAZON_ADS) && Amazon_Ads_Model.is_ads) {
                ads_utils_callback_manager.ads_Container_Visibility(Amazon_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewAmazon(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else if (currentBannerAdsProvider.equalsIgnoreCase(CUSTOM_ADS)) {
                // The custom branch reports no initial container visibility; renewCustom reports
                // ads_Loaded at once instead.
                renewCustom(rl_Ads_Container, activity, ads_utils_callback_manager);
            } else {
                // An unknown key, or a network whose is_ads is false, falls back to a StartApp
                // banner using StartApp's container visibility.
                ads_utils_callback_manager.ads_Container_Visibility(Startapp_Ads_Model.is_initially_ads_container_visible, currentBannerAdsProvider);
                renewStartAppAd(rl_Ads_Container, activity, ads_utils_callback_manager);
            }
        }
    }

    /**
     * Resets visibility first (bannerAdsShown forces GONE when banners are off), then tears down
     * each SDK banner and empties its slot. Slots are looked up in the activity, so layouts
     * without a given slot simply skip it.
     */
    public static void clearBanner(Activity activity) {
        if (activity == null) {
            return;
        }
        bannerAdsShown(View.VISIBLE);

        RelativeLayout rl_Admob = activity.findViewById(R.id.rl_Google);
        if (rl_Admob != null) {
            if (mGoogleBannerAd != null) {
                mGoogleBannerAd.destroy();
            }
            rl_Admob.removeAllViews();
        }

        RelativeLayout rl_Unity = activity.findViewById(R.id.rl_Unity);
        if (rl_Unity != null) {
            // Unity banners are destroyed through the static UnityBanners call, whether or not a
            // Unity banner was shown.
            UnityBanners.destroy();
            rl_Unity.removeAllViews();
        }

        RelativeLayout rl_Startapp = activity.findViewById(R.id.rl_Startapp);
        if (rl_Startapp != null) {
            // StartApp's banner is hidden rather than destroyed before its slot is emptied.
            if (mStartAppBannerAd != null)
                mStartAppBannerAd.hideBanner();
            rl_Startapp.removeAllViews();
        }

        RelativeLayout rl_Applovin = activity.findViewById(R.id.rl_Applovin);
        // The AppLovin slot is only emptied; the view was created with setAutoDestroy(true).
        if (rl_Applovin != null) {
            rl_Applovin.removeAllViews();
        }

        RelativeLayout rl_Appnext = activity.findViewById(R.id.rl_Appnext);
        if (rl_Appnext != null) {
            if (mAppnextBannerAd != null) {
                mAppnextBannerAd.destroy();
            }
            rl_Appnext.removeAllViews();
        }

        RelativeLayout rl_Facebook = activity.findViewById(R.id.rl_Facebook);
        if (rl_Facebook != null) {
            if (mFacebookBannerAd != null) {
                mFacebookBannerAd.destroy();
            }
            rl_Facebook.removeAllViews();
        }

        RelativeLayout rl_Amazon = activity.findViewById(R.id.rl_Amazon);
        if (rl_Amazon != null) {
            if (mAmazonBannerAd != null) {
                mAmazonBannerAd.destroy();
            }
            rl_Amazon.removeAllViews();
        }

        RelativeLayout rl_Custom = activity.findViewById(R.id.rl_Custom);
        if (rl_Custom != null) {
            if (mCustomBannerAd != null) {
                mCustomBannerAd.destroy();
            }
            rl_Custom.removeAllViews();
        }
    }

    /**
     * Called after any banner load succeeds, so one success clears the failure history of all
     * seven networks that keep a banner counter.
     */
    private static void resetAllBannerAdsReloadCount() {
        Google_Ads_Model.banner_ads_reload_count = 0;
        Unity_Ads_Model.banner_ads_reload_count = 0;
        Facebook_Ads_Model.banner_ads_reload_count = 0;
        Amazon_Ads_Model.banner_ads_reload_count = 0;
        Applovin_Ads_Model.banner_ads_reload_count = 0;
        Appnext_Ads_Model.banner_ads_reload_count = 0;
        Startapp_Ads_Model.banner_ads_reload_count = 0;
    }

    /**
     * Builds a smart-size Google banner in the container's rl_Google slot and loads it. The slot
     * must exist in rl_Ads_Container, since it is used without a null check.
     */
    private static void renewGoogleAd(final RelativeLayout rl_Ads_Container, final Activity activity,
                                      final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Admob = rl_Ads_Container.findViewById(R.id.rl_Google);
        rl_Admob.removeAllViews();

        RelativeLayout.LayoutParams ad_parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mGoogleBannerAd = new com.google.android.gms.ads.AdView(activity);
        mGoogleBannerAd.setAdSize(AdSize.SMART_BANNER);
        mGoogleBannerAd.setAdUnitId(Google_Ads_Model.banner_ad_unit_id);
        // The view is added before its listener is set and before loading, so it occupies the slot
        // while the request is pending.
        rl_Admob.addView(mGoogleBannerAd, ad_parameters);

        mGoogleBannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load reports GOOGLE_ADS and resets every banner counter.
                ads_utils_callback_manager.ads_Loaded(GOOGLE_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Example with Admob_Settings.banner_ads_reload_count at 1: the first failure
                // renews with default_ads, the second with final_default_ads, or with StartApp
                // when that final default is Google.
                Google_Ads_Model.banner_ads_reload_count++;
                if (Google_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(GOOGLE_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening the banner is what counts as a banner click for the Google model.
                Google_Ads_Model.register(BANNER_ADS);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        // Same consent split as the interstitial request; an IllegalStateException from loadAd is
        // logged and no fallback is triggered for it.
        try {
            if (PERSONALIZED_ADS.equals(Admob_Settings.consent_status)) {
                mGoogleBannerAd.loadAd(new AdRequest.Builder().build());
            } else if (NON_PERSONALIZED_ADS.equals(Admob_Settings.consent_status)) {
                mGoogleBannerAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, Google_Ads_Model.non_personalize_extras).build());
            } else {
                mGoogleBannerAd.loadAd(new AdRequest.Builder().build());
            }
        } catch (IllegalStateException e) {
            Log.d("Error : ", e.toString());
        }
    }

    /**
     * Unity banners are driven by the static UnityBanners listener, which must be set before
     * loadBanner. The view arrives in the callback, and only then is it added to the slot and
     * reported.
     */
    private static void renewUnityAd(final RelativeLayout rl_Ads_Container, final Activity activity,
                                     final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        final RelativeLayout rl_Unity = rl_Ads_Container.findViewById(R.id.rl_Unity);
        rl_Unity.removeAllViews();

        final RelativeLayout.LayoutParams ad_parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                // Stored so bannerAdsShown and onPause can reach it; a null view is neither added
                // nor reported.
                mUnityBannerAd = view;
                if (mUnityBannerAd != null) {
                    rl_Unity.addView(mUnityBannerAd, ad_parameters);

                    ads_utils_callback_manager.ads_Loaded(UNITY_ADS);
                    resetAllBannerAdsReloadCount();
                }
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {
                // Clearing the reference on unload keeps bannerAdsShown and onPause from touching
                // a view the SDK has released.
                mUnityBannerAd = null;
            }

            @Override
            public void onUnityBannerShow(String placementId) {
            }

            @Override
            public void onUnityBannerClick(String placementId) {
                Unity_Ads_Model.register(BANNER_ADS);
            }

            @Override
            public void onUnityBannerHide(String placementId) {
            }

            @Override
            public void onUnityBannerError(String message) {
                // Same counter and fallback chain as the other banner networks, avoiding Unity
                // when it is itself the final default.
                Unity_Ads_Model.banner_ads_reload_count++;
                if (Unity_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(UNITY_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }
        });

        try {
            UnityBanners.loadBanner(activity, Unity_Ads_Model.banner_ad_unit_id);
        } catch (IllegalStateException e) {
            Log.d("Error : ", e.toString());
        }
    }

    /**
     * Latest StartApp banner, used by clearBanner to hide it and by bannerAdsShown to set its
     * visibility.
     */
    @SuppressLint("StaticFieldLeak")
    private static BannerStandard mStartAppBannerAd;
    /**
     * Creates a StartApp banner in the rl_Startapp slot and reports through its listener. A
     * StartApp banner is also the last resort for unknown keys in commonRenewAd.
     */
    private static void renewStartAppAd(final RelativeLayout rl_Ads_Container, final Activity activity,
                                        final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Startapp = rl_Ads_Container.findViewById(R.id.rl_Startapp);
        rl_Startapp.removeAllViews();

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mStartAppBannerAd = new BannerStandard(activity);
        rl_Startapp.addView(mStartAppBannerAd, bannerParams);
        mStartAppBannerAd.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                ads_utils_callback_manager.ads_Loaded(STARTAPP_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                Startapp_Ads_Model.banner_ads_reload_count++;
                if (Startapp_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    // When StartApp is itself the final default, the fallback becomes CUSTOM_ADS;
                    // renewCustom reports success at once, so the chain stops there.
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(STARTAPP_ADS)) {
                        renewAd(rl_Ads_Container, activity, CUSTOM_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }

            @Override
            public void onClick(View banner) {
            }
        });
    }

    /**
     * AppLovin banner with setAutoDestroy(true), so clearBanner only has to empty its slot;
     * loadNextAd starts the request once the listeners are set.
     */
    private static void renewApplovinAd(final RelativeLayout rl_Ads_Container, final Activity activity,
                                        final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Applovin = rl_Ads_Container.findViewById(R.id.rl_Applovin);
        rl_Applovin.removeAllViews();

        mApplovinBannerAd = new AppLovinAdView(AppLovinAdSize.BANNER, activity);
        mApplovinBannerAd.setAutoDestroy(true);

        RelativeLayout.LayoutParams ad_parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_Applovin.addView(mApplovinBannerAd, ad_parameters);

        mApplovinBannerAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                // Banner clicks are recorded on the AppLovin model under BANNER_ADS.
                Applovin_Ads_Model.register(BANNER_ADS);
            }
        });

        mApplovinBannerAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                ads_utils_callback_manager.ads_Loaded(APPLOVIN_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Same counter and fallback rule, with StartApp used when AppLovin is itself the
                // final default.
                Applovin_Ads_Model.banner_ads_reload_count++;
                if (Applovin_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(APPLOVIN_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }

        });

        mApplovinBannerAd.loadNextAd();
    }

    /**
     * Appnext banner: size and placement are set after adding the view but before loadAd, which
     * runs last once the listener is in place.
     */
    private static void renewAppnext(final RelativeLayout rl_Ads_Container, final Activity activity,
                                     final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Appnext = rl_Ads_Container.findViewById(R.id.rl_Appnext);
        rl_Appnext.removeAllViews();

        mAppnextBannerAd = new BannerView(activity);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_Appnext.addView(mAppnextBannerAd, bannerParams);
        mAppnextBannerAd.setBannerSize(BannerSize.BANNER);
        mAppnextBannerAd.setPlacementId(Appnext_Ads_Model.banner_ad_unit_id);

        mAppnextBannerAd.setBannerListener(new com.appnext.banners.BannerListener() {
            @Override
            public void onAdLoaded(String bannerId) {
                super.onAdLoaded(bannerId);
                ads_utils_callback_manager.ads_Loaded(APPNEXT_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Appnext_Ads_Model.register(BANNER_ADS);
            }

            @Override
            public void onError(AppnextError e) {
                super.onError(e);

                // Each error shows a long Toast with the error text before the counter and
                // fallback logic run.
                Toast.makeText(mContext, "Appnext Banner : " + e, Toast.LENGTH_LONG).show();

                // Same fallback chain, with StartApp used when Appnext is itself the final
                // default.
                Appnext_Ads_Model.banner_ads_reload_count++;
                if (Appnext_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(APPNEXT_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }
        });

        mAppnextBannerAd.loadAd(new BannerAdRequest());
    }

    /**
     * Facebook banner with a fixed 50-dp height. A missing rl_Facebook slot is tolerated: the ad
     * is still created and loaded, just not attached.
     */
    private static void renewFacebook(final RelativeLayout rl_Ads_Container, final Activity activity,
                                      final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Facebook = rl_Ads_Container.findViewById(R.id.rl_Facebook);
        if (rl_Facebook != null) {
            rl_Facebook.removeAllViews();
        }

        mFacebookBannerAd = new AdView(activity, Facebook_Ads_Model.banner_ad_unit_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rl_Facebook != null) {
            rl_Facebook.addView(mFacebookBannerAd, bannerParams);
        }

        mFacebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures follow the shared chain, falling to StartApp when Facebook is itself
                // the final default.
                Facebook_Ads_Model.banner_ads_reload_count++;
                if (Facebook_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(FACEBOOK_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A successful load reports FACEBOOK_ADS and resets all banner counters.
                ads_utils_callback_manager.ads_Loaded(FACEBOOK_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Facebook_Ads_Model.register(BANNER_ADS);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Request an ad
        mFacebookBannerAd.loadAd();
    }

    /**
     * Amazon banner using auto size without scaling; like Facebook, it tolerates a missing slot
     * and still loads.
     */
    private static void renewAmazon(final RelativeLayout rl_Ads_Container, final Activity activity,
                                    final Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Amazon = rl_Ads_Container.findViewById(R.id.rl_Amazon);
        if (rl_Amazon != null) {
            rl_Amazon.removeAllViews();
        }

        mAmazonBannerAd = new AdLayout(activity, com.amazon.device.ads.AdSize.SIZE_AUTO_NO_SCALE);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rl_Amazon != null) {
            rl_Amazon.addView(mAmazonBannerAd, bannerParams);
        }

        mAmazonBannerAd.setListener(new ExtendedAdListener() {
            @Override
            public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
                ads_utils_callback_manager.ads_Loaded(AMAZON_ADS);
                resetAllBannerAdsReloadCount();
            }

            @Override
            public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, com.amazon.device.ads.AdError adError) {
                Amazon_Ads_Model.banner_ads_reload_count++;

                if (Project_Settings.isDebugMode) {
                    // In debug mode each failure shows the error and the current failure count,
                    // e.g. a count of 2 after the second failed load.
                    Toast.makeText(AppController.mInstance.getApplicationContext(), adError + "\n\nAmazon Error : " + Amazon_Ads_Model.banner_ads_reload_count, Toast.LENGTH_LONG).show();
                }

                // The shared fallback chain follows, falling to StartApp when Amazon is itself the
                // final default.
                if (Amazon_Ads_Model.banner_ads_reload_count <= Admob_Settings.banner_ads_reload_count) {
                    renewAd(rl_Ads_Container, activity, Admob_Settings.default_ads, ads_utils_callback_manager);
                } else {
                    if (Admob_Settings.final_default_ads.equalsIgnoreCase(AMAZON_ADS)) {
                        renewAd(rl_Ads_Container, activity, STARTAPP_ADS, ads_utils_callback_manager);
                    } else {
                        renewAd(rl_Ads_Container, activity, Admob_Settings.final_default_ads, ads_utils_callback_manager);
                    }
                }
            }

            @Override
            public void onAdExpanded(com.amazon.device.ads.Ad ad) {
                // Expansion is recorded as a banner click on the Amazon model.
                Amazon_Ads_Model.register(BANNER_ADS);
            }

            @Override
            public void onAdCollapsed(com.amazon.device.ads.Ad ad) {

            }

            @Override
            public void onAdDismissed(com.amazon.device.ads.Ad ad) {

            }

            @Override
            public void onAdResized(com.amazon.device.ads.Ad ad, Rect rect) {

            }

            @Override
            public void onAdExpired(com.amazon.device.ads.Ad ad) {

            }
        });

        mAmazonBannerAd.loadAd();
    }

    /**
     * Custom banners load synchronously: the view is added and success reported in the same call,
     * so the reload counters reset at once and any fallback chain ends here.
     */
    private static void renewCustom(RelativeLayout rl_Ads_Container, Activity activity,
                                    Ads_Utils_Callback_Manager ads_utils_callback_manager) {
        RelativeLayout rl_Custom = rl_Ads_Container.findViewById(R.id.rl_Custom);
        if (rl_Custom != null) {
            rl_Custom.removeAllViews();
        }

        mCustomBannerAd = new Custom_Banner_Ads(activity);

        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (rl_Custom != null) {
            rl_Custom.addView(mCustomBannerAd, bannerParams);
        }

        ads_utils_callback_manager.ads_Loaded(CUSTOM_ADS);
        resetAllBannerAdsReloadCount();
    }

    //_________________________________________________ Common _____________________________________
    private static String getAdsProvider(String adsType, boolean is_legal) {
        // Thin wrapper; all selection logic is in getCommonAdsProvider.
        return getCommonAdsProvider(adsType, is_legal);
    }

    /**
     * Weighted random choice. Each network's weight is its visibility_percentage, counted only
     * when is_ads, the type flag and the mode flag are all true. A number in the cumulative range
     * picks the network owning that slice; otherwise the choice falls back to default_ads.
     */
    private static String getCommonAdsProvider(String adsType, boolean is_legal) {
        int google_visibility_percentage = 0;
        int facebook_visibility_percentage = 0;
        int amazon_visibility_percentage = 0;
        int unity_visibility_percentage = 0;
        int startapp_visibility_percentage = 0;
        int appnext_visibility_percentage = 0;
        int applovin_visibility_percentage = 0;
        int custom_visibility_percentage = 0;

        if (adsType.equalsIgnoreCase(BANNER_ADS)) {
            google_visibility_percentage = (Google_Ads_Model.is_ads && Google_Ads_Model.is_banner_ads && (is_legal ? Google_Ads_Model.is_legal_banner_ads : Google_Ads_Model.is_illegal_banner_ads)) ? Google_Ads_Model.visibility_percentage : 0;
            facebook_visibility_percentage = (Facebook_Ads_Model.is_ads && Facebook_Ads_Model.is_banner_ads && (is_legal ? Facebook_Ads_Model.is_legal_banner_ads : Facebook_Ads_Model.is_illegal_banner_ads)) ? Facebook_Ads_Model.visibility_percentage : 0;
            amazon_visibility_percentage = (Amazon_Ads_Model.is_ads && Amazon_Ads_Model.is_banner_ads && (is_legal ? Amazon_Ads_Model.is_legal_banner_ads : Amazon_Ads_Model.is_illegal_banner_ads)) ? Amazon_Ads_Model.visibility_percentage : 0;
            unity_visibility_percentage = (Unity_Ads_Model.is_ads && Unity_Ads_Model.is_banner_ads && (is_legal ? Unity_Ads_Model.is_legal_banner_ads : Unity_Ads_Model.is_illegal_banner_ads)) ? Unity_Ads_Model.visibility_percentage : 0;
            startapp_visibility_percentage = (Startapp_Ads_Model.is_ads && Startapp_Ads_Model.is_banner_ads && (is_legal ? Startapp_Ads_Model.is_legal_banner_ads : Startapp_Ads_Model.is_illegal_banner_ads)) ? Startapp_Ads_Model.visibility_percentage : 0;
            appnext_visibility_percentage = (Appnext_Ads_Model.is_ads && Appnext_Ads_Model.is_banner_ads && (is_legal ? Appnext_Ads_Model.is_legal_banner_ads : Appnext_Ads_Model.is_illegal_banner_ads)) ? Appnext_Ads_Model.visibility_percentage : 0;
            applovin_visibility_percentage = (Applovin_Ads_Model.is_ads && Applovin_Ads_Model.is_banner_ads && (is_legal ? Applovin_Ads_Model.is_legal_banner_ads : Applovin_Ads_Model.is_illegal_banner_ads)) ? Applovin_Ads_Model.visibility_percentage : 0;
            custom_visibility_percentage = (Custom_Ads_Model.is_ads && Custom_Ads_Model.is_banner_ads && (is_legal ? Custom_Ads_Model.is_legal_banner_ads : Custom_Ads_Model.is_illegal_banner_ads)) ? Custom_Ads_Model.visibility_percentage : 0;

        } else {
            google_visibility_percentage = (Google_Ads_Model.is_ads && Google_Ads_Model.is_interstitial_ads && (is_legal ? Google_Ads_Model.is_legal_interstitial_ads : Google_Ads_Model.is_illegal_interstitial_ads)) ? Google_Ads_Model.visibility_percentage : 0;
            facebook_visibility_percentage = (Facebook_Ads_Model.is_ads && Facebook_Ads_Model.is_interstitial_ads && (is_legal ? Facebook_Ads_Model.is_legal_interstitial_ads : Facebook_Ads_Model.is_illegal_interstitial_ads)) ? Facebook_Ads_Model.visibility_percentage : 0;
            amazon_visibility_percentage = (Amazon_Ads_Model.is_ads && Amazon_Ads_Model.is_interstitial_ads && (is_legal ? Amazon_Ads_Model.is_legal_interstitial_ads : Amazon_Ads_Model.is_illegal_interstitial_ads)) ? Amazon_Ads_Model.visibility_percentage : 0;
            unity_visibility_percentage = (Unity_Ads_Model.is_ads && Unity_Ads_Model.is_interstitial_ads && (is_legal ? Unity_Ads_Model.is_legal_interstitial_ads : Unity_Ads_Model.is_illegal_interstitial_ads)) ? Unity_Ads_Model.visibility_percentage : 0;
            startapp_visibility_percentage = (Startapp_Ads_Model.is_ads && Startapp_Ads_Model.is_interstitial_ads && (is_legal ? Startapp_Ads_Model.is_legal_interstitial_ads : Startapp_Ads_Model.is_illegal_interstitial_ads)) ? Startapp_Ads_Model.visibility_percentage : 0;
            appnext_visibility_percentage = (Appnext_Ads_Model.is_ads && Appnext_Ads_Model.is_interstitial_ads && (is_legal ? Appnext_Ads_Model.is_legal_interstitial_ads : Appnext_Ads_Model.is_illegal_interstitial_ads)) ? Appnext_Ads_Model.visibility_percentage : 0;
            applovin_visibility_percentage = (Applovin_Ads_Model.is_ads && Applovin_Ads_Model.is_interstitial_ads && (is_legal ? Applovin_Ads_Model.is_legal_interstitial_ads : Applovin_Ads_Model.is_illegal_interstitial_ads)) ? Applovin_Ads_Model.visibility_percentage : 0;
            custom_visibility_percentage = (Custom_Ads_Model.is_ads && Custom_Ads_Model.is_interstitial_ads && (is_legal ? Custom_Ads_Model.is_legal_interstitial_ads : Custom_Ads_Model.is_illegal_interstitial_ads)) ? Custom_Ads_Model.visibility_percentage : 0;
        }

        // Running totals mark each network's slice in a fixed order. Example: Google 100, StartApp
        // 100, all others 0 gives totals 100, 100, 100, 100, 200, 200, 200, 200, so draws 1..100
        // pick Google and 101..200 pick StartApp.
        int google_to_facebook_percentage = google_visibility_percentage + facebook_visibility_percentage;
        int google_to_amazon_percentage = google_to_facebook_percentage + amazon_visibility_percentage;
        int google_to_unity_percentage = google_to_amazon_percentage + unity_visibility_percentage;
        int google_to_startapp_percentage = google_to_unity_percentage + startapp_visibility_percentage;
        int google_to_appnext_percentage = google_to_startapp_percentage + appnext_visibility_percentage;
        int google_to_applovin_percentage = google_to_appnext_percentage + applovin_visibility_percentage;

        int google_to_custom_percentage = google_to_applovin_percentage + custom_visibility_percentage;

        // Math.ceil maps the draw to 1..total; it is 0 only when Math.random returns exactly 0.0,
        // or when every weight is 0, and in that case no branch below matches and the default_ads
        // fallback is used.
        double random_percent = Math.ceil(Math.random() * google_to_custom_percentage);

        // Each slice also requires its own weight to be positive, so a zero-weight network can
        // never win, even when its empty range meets the draw at a boundary.
        if ((random_percent <= google_visibility_percentage) && google_visibility_percentage > 0) {
            return GOOGLE_ADS;
        } else if ((random_percent > google_visibility_percentage && random_percent <= google_to_facebook_percentage) && facebook_visibility_percentage > 0) {
            return FACEBOOK_ADS;
        } else if ((random_percent > google_to_facebook_percentage && random_percent <= google_to_amazon_percentage) && amazon_visibility_percentage > 0) {
            return AMAZON_ADS;
        } else if ((random_percent > google_to_amazon_percentage && random_percent <= google_to_unity_percentage) && unity_visibility_percentage > 0) {
            return UNITY_ADS;
        } else if ((random_percent > google_to_unity_percentage && random_percent <= google_to_startapp_percentage) && startapp_visibility_percentage > 0) {
            return STARTAPP_ADS;
        } else if ((random_percent > google_to_startapp_percentage && random_percent <= google_to_appnext_percentage) && appnext_visibility_percentage > 0) {
            return APPNEXT_ADS;
        } else if ((random_percent > google_to_appnext_percentage && random_percent <= google_to_applovin_percentage) && applovin_visibility_percentage > 0) {
            return APPLOVIN_ADS;
        } else if ((random_percent > google_to_applovin_percentage && random_percent <= google_to_custom_percentage) && custom_visibility_percentage > 0
                && Custom_Ads_Model.ads_List != null && Custom_Ads_Model.ads_List.size() > 0) {
            // Custom also needs a non-empty ads_List; if the draw lands in its slice with an empty
            // list, control drops to the default_ads fallback instead.
            return CUSTOM_ADS;
        } else {

            // The fallback returns default_ads when that network's mode flag for this ad type is
            // set, and an empty string otherwise. Its is_ads and type flags are not checked here.
            if (Admob_Settings.default_ads.equalsIgnoreCase(GOOGLE_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if ((is_legal && Google_Ads_Model.is_legal_banner_ads) || (!is_legal && Google_Ads_Model.is_illegal_banner_ads)) {
                        return GOOGLE_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if ((is_legal && Google_Ads_Model.is_legal_interstitial_ads) || (!is_legal && Google_Ads_Model.is_illegal_interstitial_ads)) {
                        return GOOGLE_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(FACEBOOK_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if ((is_legal && Facebook_Ads_Model.is_legal_banner_ads) || (!is_legal && Facebook_Ads_Model.is_illegal_banner_ads)) {
                        return FACEBOOK_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if ((is_legal && Facebook_Ads_Model.is_legal_interstitial_ads) || (!is_legal && Facebook_Ads_Model.is_illegal_interstitial_ads)) {
                        return FACEBOOK_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(AMAZON_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if ((is_legal && Amazon_Ads_Model.is_legal_banner_ads) || (!is_legal && Amazon_Ads_Model.is_illegal_banner_ads)) {
                        return AMAZON_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if ((is_legal && Amazon_Ads_Model.is_legal_interstitial_ads) || (!is_legal && Amazon_Ads_Model.is_illegal_interstitial_ads)) {
                        return AMAZON_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(UNITY_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if (is_legal && Unity_Ads_Model.is_legal_banner_ads || !is_legal && Unity_Ads_Model.is_illegal_banner_ads) {
                        return UNITY_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if (is_legal && Unity_Ads_Model.is_legal_interstitial_ads || !is_legal && Unity_Ads_Model.is_illegal_interstitial_ads) {
                        return UNITY_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(STARTAPP_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if (is_legal && Startapp_Ads_Model.is_legal_banner_ads || !is_legal && Startapp_Ads_Model.is_illegal_banner_ads) {
                        return STARTAPP_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if (is_legal && Startapp_Ads_Model.is_legal_interstitial_ads || !is_legal && Startapp_Ads_Model.is_illegal_interstitial_ads) {
                        return STARTAPP_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(APPLOVIN_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if (is_legal && Applovin_Ads_Model.is_legal_banner_ads || !is_legal && Applovin_Ads_Model.is_illegal_banner_ads) {
                        return APPLOVIN_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if (is_legal && Applovin_Ads_Model.is_legal_interstitial_ads || !is_legal && Applovin_Ads_Model.is_illegal_interstitial_ads) {
                        return APPLOVIN_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(APPNEXT_ADS)) {
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if (is_legal && Appnext_Ads_Model.is_legal_banner_ads || !is_legal && Appnext_Ads_Model.is_illegal_banner_ads) {
                        return APPNEXT_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if (is_legal && Appnext_Ads_Model.is_legal_interstitial_ads || !is_legal && Appnext_Ads_Model.is_illegal_interstitial_ads) {
                        return APPNEXT_ADS;
                    } else {
                        return "";
                    }
                }
            } else if (Admob_Settings.default_ads.equalsIgnoreCase(CUSTOM_ADS)) {
                // A custom default is used only when ads_List has entries; otherwise StartApp is
                // used, subject to its mode flag.
                if (Custom_Ads_Model.ads_List != null && Custom_Ads_Model.ads_List.size() > 0) {
                    if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                        if (is_legal && Custom_Ads_Model.is_legal_banner_ads || !is_legal && Custom_Ads_Model.is_illegal_banner_ads) {
                            return CUSTOM_ADS;
                        } else {
                            return "";
                        }
                    } else {
                        if (is_legal && Custom_Ads_Model.is_legal_interstitial_ads || !is_legal && Custom_Ads_Model.is_illegal_interstitial_ads) {
                            return CUSTOM_ADS;
                        } else {
                            return "";
                        }
                    }
                } else {
                    if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                        if ((is_legal && Startapp_Ads_Model.is_legal_banner_ads) || (!is_legal && Startapp_Ads_Model.is_illegal_banner_ads)) {
                            return STARTAPP_ADS;
                        } else {
                            return "";
                        }
                    } else {
                        if ((is_legal && Startapp_Ads_Model.is_legal_interstitial_ads) || (!is_legal && Startapp_Ads_Model.is_illegal_interstitial_ads)) {
                            return STARTAPP_ADS;
                        } else {
                            return "";
                        }
                    }
                }
            } else {
                // A default_ads value matching no key falls back to StartApp, subject to its mode
                // flag for the requested type.
                if (adsType.equalsIgnoreCase(BANNER_ADS)) {
                    if ((is_legal && Startapp_Ads_Model.is_legal_banner_ads) || (!is_legal && Startapp_Ads_Model.is_illegal_banner_ads)) {
                        return STARTAPP_ADS;
                    } else {
                        return "";
                    }
                } else {
                    if ((is_legal && Startapp_Ads_Model.is_legal_interstitial_ads) || (!is_legal && Startapp_Ads_Model.is_illegal_interstitial_ads)) {
                        return STARTAPP_ADS;
                    } else {
                        return "";
                    }
                }
            }
        }
    }

    /**
     * Picks the illegal delay whenever the network's is_illegal_interstitial_ads flag is set,
     * whatever mode the caller asked for. Custom and unknown keys get the legal delay. ads_type
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private static int getDelayAds(String ads_type, int legal_ads_delay, int illegal_ads_delay) {
        switch (ads_type) {
            case GOOGLE_ADS:
                // Example with the debug values: a Google ad with its illegal flag set gets delay
                // 2 (about 1 in 4 shows); otherwise it gets delay 4 (about 1 in 8).
                return Google_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case STARTAPP_ADS:
                return Startapp_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case FACEBOOK_ADS:
                return Facebook_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case APPLOVIN_ADS:
                return Applovin_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case AMAZON_ADS:
                return Amazon_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case APPNEXT_ADS:
                return Appnext_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            case UNITY_ADS:
                return Unity_Ads_Model.is_illegal_interstitial_ads ? illegal_ads_delay : legal_ads_delay;
            default:
                return legal_ads_delay;
        }
    }

    /**
     * Applies one visibility to every stored banner view, including views whose slots clearBanner
     * has already emptied. With ads or banners off, it forces GONE and disables StartApp return
     * ads.
     */
    public static void bannerAdsShown(int visibility_status) {
        if (!isAdsShown || !Admob_Settings.is_banner_ads) {
            StartAppSDK.enableReturnAds(false);
            visibility_status = View.GONE;
        }
        if (mGoogleBannerAd != null) {
            mGoogleBannerAd.setVisibility(visibility_status);
        }
        if (mStartAppBannerAd != null) {
            mStartAppBannerAd.setVisibility(visibility_status);
        }
        if (mApplovinBannerAd != null) {
            mApplovinBannerAd.setVisibility(visibility_status);
        }
        if (mAppnextBannerAd != null) {
            mAppnextBannerAd.setVisibility(visibility_status);
        }
        if (mFacebookBannerAd != null) {
            mFacebookBannerAd.setVisibility(visibility_status);
        }
        if (mAmazonBannerAd != null) {
            mAmazonBannerAd.setVisibility(visibility_status);
        }
        if (mUnityBannerAd != null) {
            mUnityBannerAd.setVisibility(visibility_status);
        }
        if (mCustomBannerAd != null) {
            mCustomBannerAd.setVisibility(visibility_status);
        }
    }

    //________________________________________ Life Cycle ______________________________________________

    public static void onPause() {
        // Destroys the Google banner but keeps the reference, so bannerAdsShown and clearBanner
        // still reach the destroyed view until the next renewGoogleAd replaces it.
        if (mGoogleBannerAd != null) {
            mGoogleBannerAd.destroy();
        }
        // Unity banners are destroyed through the static call only after a Unity view has been
        // delivered.
        if (mUnityBannerAd != null) {
            UnityBanners.destroy();
        }
    }
}
