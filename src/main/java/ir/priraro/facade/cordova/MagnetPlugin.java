/*
 * Bridges a Cordova host to the Magnet ad SDK: execute gets an action name from JavaScript,
 * MagnetInitialise initialises the SDK, and MagnetShowInterstitial creates an interstitial, starts
 * loading it and shows it once it arrives. Ad objects are kept on one lazily created shared
 * instance from getMagnetPlugin, not on the instance handling the call, so creation and the later
 * load or show steps use the same fields. The static activity field is rewritten from the Cordova
 * host before ads are built. Loading must follow creation, and execute ensures this by calling
 * initInterstitial first.
 */
package ir.priraro.facade.cordova;

import android.app.Activity;

import cordova.CallbackContext;
import cordova.CordovaPlugin;

import ir.priraro.sdk.MagnetAdLoadListener;
import ir.priraro.sdk.MagnetInterstitialAd;
import ir.priraro.sdk.MagnetMRectAd;
import ir.priraro.sdk.MagnetMRectSize;
import ir.priraro.sdk.MagnetMobileBannerAd;
import ir.priraro.sdk.MagnetRewardAd;
import ir.priraro.sdk.MagnetSDK;
import ir.priraro.sdk.TargetRestriction;

import org.json.JSONArray;
import org.json.JSONException;

public class MagnetPlugin extends CordovaPlugin {
    /**
     * Shared instance that holds every ad object; it is created on first use under facadeLock and
     * never replaced afterwards.
     */
    private static MagnetPlugin facade = null;
    private static Object facadeLock = new Object();
    /**
     * Last activity read from the Cordova host; it is public and static, so each execute and each
     * Init method overwrites it.
     */
    public static Activity activity;

    /**
     * Re-exports of the SDK's rectangle size values under the same names.
     */
    public static final MagnetMRectSize SIZE_160_600 = MagnetMRectSize.SIZE_160_600;
    public static final MagnetMRectSize SIZE_180_150 = MagnetMRectSize.SIZE_180_150;
    public static final MagnetMRectSize SIZE_300_250 = MagnetMRectSize.SIZE_300_250;
    public static final MagnetMRectSize SIZE_300_600 = MagnetMRectSize.SIZE_300_600;
    public static final MagnetMRectSize SIZE_320_50 = MagnetMRectSize.SIZE_320_50;
    public static final MagnetMRectSize SIZE_468_60 = MagnetMRectSize.SIZE_468_60;
    public static final MagnetMRectSize SIZE_728_90 = MagnetMRectSize.SIZE_728_90;

    public static final int POSITION_TOP = 100;
    public static final int POSITION_BOTTOM = 101;
    public static final int POSITION_CENTER = 102;

    private static final String STR_REWARDSUCCESSFUL = "onRewardSuccessful";
    private static final String STR_REWARDFAILED = "onRewardFailed";
    private static final String STR_ADAVAILABLE = "onAdAvailable";
    private static final String STR_PRELOADED = "onPreload";
    private static final String STR_ADRECEIVEFAILED = "onAdReceiveFail";


    protected MagnetRewardAd rewardAd ;

    protected MagnetMobileBannerAd bannerAd ;

    protected MagnetMRectAd mrectAd ;

    protected MagnetInterstitialAd interstitialAd ;


    public MagnetPlugin(){
        super();
        // Construction fails with IllegalArgumentException whenever cordova.getActivity() gives
        // null, including the construction done inside getMagnetPlugin.
        if (cordova.getActivity() == null)
        {
            throw new IllegalArgumentException("No activity specified");
        }
    }

    /**
     * facadeLock is taken before the null check, so two callers racing on first use both get the
     * same instance.
     */
    private MagnetPlugin getMagnetPlugin(){
        synchronized (facadeLock) {
            if (facade == null) {
                facade = new MagnetPlugin();
            }
            return facade;
        }
    }


    /**
     * Returns false for function names it does not handle, so the host reports an invalid action.
     * Both names are checked independently, and the static activity field is refreshed on every
     * call.
     */
    @Override
    public boolean execute(final String functionName, final JSONArray arguments, final CallbackContext callbackContext) throws JSONException {
        activity= cordova.getActivity();

        if ("MagnetInitialise".equals(functionName)){
            magnetInitialize(arguments,callbackContext);
        }
        if ("MagnetShowInterstitial".equals(functionName)){
            // Each show request creates a new interstitial, which replaces any earlier one on the
            // shared instance before loading starts.
            initInterstitial();
            loadInterstitial(arguments,callbackContext);
        }
        return "MagnetInitialise".equals(functionName) || "MagnetShowInterstitial".equals(functionName);

    }


    /**
     * Each Init method refreshes the static activity and fails with IllegalArgumentException when
     * the host has none. Otherwise it stores a newly created ad on the shared instance, replacing
     * the one before.
     */
    private void InitBanner(){
        activity=cordova.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("No activity specified");
        }
        getMagnetPlugin().bannerAd = MagnetMobileBannerAd.create(activity);

    }

    private void InitMRect(){
        activity= cordova.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("No activity specified");
        }
        getMagnetPlugin().mrectAd = MagnetMRectAd.create(activity);
    }

    private void InitRewardVideo(){
        activity= cordova.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("No activity specified");
        }
        getMagnetPlugin().rewardAd = MagnetRewardAd.create(activity);
    }





    /**
     * The argument array is not read; success is reported as soon as MagnetSDK.initialize returns.
     */
    public void magnetInitialize(JSONArray arg,CallbackContext callbackContext){
        MagnetSDK.initialize(cordova.getActivity());
        callbackContext.success();

    }

    /**
     * These setters pass values straight to MagnetSDK's global settings, so they change state held
     * by the SDK rather than by this plugin.
     */
    public void SetTestMode(boolean arg){
        MagnetSDK.getSettings().setTestMode(arg);
    }

    public void SetSound(boolean arg){
        MagnetSDK.getSettings().setSound(arg);
    }

    public void SetTargetRestriction(TargetRestriction arg){
        MagnetSDK.getSettings().setTargetRestriction(arg);
    }


    private void initInterstitial(){
        activity=cordova.getActivity();
        if(activity!=null){
            getMagnetPlugin().interstitialAd = MagnetInterstitialAd.create(activity);
        }else{
            throw new IllegalArgumentException("No activity specified");
        }

    }

    public void loadInterstitial(JSONArray arg,CallbackContext callbackContext ) throws JSONException {
        // arguments[0] must be a JSON object with an ADUNITID string. If either is missing, a
        // JSONException propagates out of execute before anything loads.
        String adId = arg.getJSONObject(0).getString("ADUNITID");
        // The ad is read from the shared instance, so initInterstitial must have run first.
        MagnetInterstitialAd iad = getMagnetPlugin().interstitialAd;
        iad.setAdLoadListener(new MagnetAdLoadListener() {
                                  @Override
                                  public void onFail(int i, String s) {

                                  }

                                  @Override
                                  public void onPreload(int i, String s) {

                                  }

                                  // Only a received ad leads to further work: it is shown at once
                                  // from this callback.
                                  @Override
                                  public void onReceive() {
                                      showInterstitial();
                                  }
                              }
        );
        iad.load(adId);

        // Success here means only that the load was requested, not that an ad was received or
        // shown.
        callbackContext.success();
    }

    /**
     * Shows whichever interstitial is currently stored on the shared instance.
     */
    public void showInterstitial(){
        getMagnetPlugin().interstitialAd.show();
    }



}
